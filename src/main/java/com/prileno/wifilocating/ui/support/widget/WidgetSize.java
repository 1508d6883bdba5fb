/*
 * Enumerates four home-screen widget sizes, each holding an index into parallel static arrays of
 * provider classes, layouts, update actions, tags, cell counts and keyword keys. Every getter
 * except getIndex reads its array at that index, so all six arrays must keep the declaration order
 * and length.
 */
package com.prileno.wifilocating.ui.support.widget;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.WebSearchProvider;

public enum WidgetSize {
    widget41(0),
    widget42(1),
    widget51(2),
    widget52(3);
    
    /**
     * Public arrays that callers can index with getIndex(); index 1 maps to WebSearchProvider
     * rather than a DeskWidget class.
     */
    public static final Class<?>[] PROVIDER_CLASSES = {DeskWidget41.class, WebSearchProvider.class, DeskWidget51.class, DeskWidget52.class};
    public static final int[] LAYOUT_IDS = {R.layout.appwidget_4x1, R.layout.appwidget_4x2, R.layout.appwidget_5x1, R.layout.appwidget_5x2};
    public static final String[] UPDATE_ACTIONS = {"com.prileno.wifilocating.appwidget.UPDATE_41", "com.prileno.wifilocating.appwidget.UPDATE_42", "com.prileno.wifilocating.appwidget.UPDATE_51", "com.prileno.wifilocating.appwidget.UPDATE_52"};
    private static final String[] TAGS = {"appwidget41", "appwidget42", "appwidget51", "appwidget52"};
    private static final int[] CELL_COUNTS = {4, 4, 5, 5};
    private static final String[] KEYWORD_KEYS = {"appwidget_keywords_new_4x1", "appwidget_keywords_new_4x2", "appwidget_keywords_new_5x1", "appwidget_keywords_new_5x2"};
    private int index;

    /**
     * The argument must match the declaration position: widget51 passes 2, which selects
     * DeskWidget51, the 5x1 layout and 5 cells.
     */
    private WidgetSize(int value) {
        this.index = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getLayoutId() {
        return LAYOUT_IDS[this.index];
    }

    public final String getTag() {
        return TAGS[this.index];
    }

    public final String getUpdateAction() {
        return UPDATE_ACTIONS[this.index];
    }

    public final int getCellCount() {
        return CELL_COUNTS[this.index];
    }

    public final String getKeywordsKey() {
        return KEYWORD_KEYS[this.index];
    }
}
