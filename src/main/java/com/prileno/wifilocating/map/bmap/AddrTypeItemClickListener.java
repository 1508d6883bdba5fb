/*
 * Handles a tap on an address type row. It stores the tapped row index on the activity and then
 * calls the activity's static selection handler.
 */
package com.prileno.wifilocating.map.bmap;

import android.view.View;
import android.widget.AdapterView;

/**
 * address type select click listener
 */
final class AddrTypeItemClickListener implements AdapterView.OnItemClickListener {
    final APAddrTypeActivity activity;

    AddrTypeItemClickListener(APAddrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View view, int which, long id) {
        // The index is stored before onTypeSelected runs, because that call receives only the
        // activity.
        this.activity.selectedIndex = which;
        APAddrTypeActivity.onTypeSelected(this.activity);
    }
}
