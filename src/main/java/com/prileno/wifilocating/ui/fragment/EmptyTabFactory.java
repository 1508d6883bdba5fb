package com.prileno.wifilocating.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty content view; the pages themselves live in the ViewPager.
 */
public final class EmptyTabFactory implements TabHost.TabContentFactory {
    public EmptyTabFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View createTabContent(String tag) {
        View view = new View(this.context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }

    private final Context context;
}
