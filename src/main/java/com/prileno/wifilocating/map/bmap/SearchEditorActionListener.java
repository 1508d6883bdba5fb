package com.prileno.wifilocating.map.bmap;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The search key of the keyboard geocodes the typed address and queries the access points around
 * it; the mode becomes Address, so a resume repeats the same search.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MapNearAPActivity activity;

    SearchEditorActionListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.activity.hideKeyboard();
        this.activity.keyword = v.getText().toString().trim();
        this.activity.clearMarkers();
        MapNearAPActivity.selectedMode = MapSearchMode.Address;
        MapNearAPActivity.selectedMode.setChanged(false);
        this.activity.geocodeSearch();
        return true;
    }
}
