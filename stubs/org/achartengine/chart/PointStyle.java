// Stand-in for achartengine's org.achartengine.chart.PointStyle (library not served).
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
