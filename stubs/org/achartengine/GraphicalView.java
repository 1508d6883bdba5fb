// Stand-in for achartengine's org.achartengine.GraphicalView (library not served): a view that draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {
    public GraphicalView(Context context) {
        super(context);
    }

    /** Nothing is drawn, so no tap lands on a point. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return null;
    }
}
