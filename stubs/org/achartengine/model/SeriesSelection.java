// Stand-in for achartengine's org.achartengine.model.SeriesSelection (library not served): the tapped point's value.
package org.achartengine.model;

public class SeriesSelection {
    private final double value;

    public SeriesSelection(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
