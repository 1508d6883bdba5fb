package com.prileno.wifilocating.map.bmap;

import android.view.View;

/**
 * The search action item switches the action bar to the search input.
 */
final class SearchClickListener implements View.OnClickListener {
    final MapNearAPActivity activity;

    SearchClickListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showSearchBar();
    }
}
