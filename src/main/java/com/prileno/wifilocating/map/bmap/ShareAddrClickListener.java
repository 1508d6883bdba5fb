/*
 * Fills the address field with the activity's current located address text when tapped.
 */
package com.prileno.wifilocating.map.bmap;

import android.view.View;

/**
 * share loc - click listener to prefill input
 */
final class ShareAddrClickListener implements View.OnClickListener {
    final APAddrModActivity activity;

    ShareAddrClickListener(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.addrEdit.setText(activity.addrStr);
    }
}
