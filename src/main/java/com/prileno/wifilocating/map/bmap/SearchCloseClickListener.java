package com.prileno.wifilocating.map.bmap;

import android.view.View;

/**
 * Closes the search input and puts the map bar back.
 */
final class SearchCloseClickListener implements View.OnClickListener {
    final MapNearAPActivity activity;

    SearchCloseClickListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard();
        this.activity.clearSearchText();
        this.activity.setupActionBar();
    }
}
