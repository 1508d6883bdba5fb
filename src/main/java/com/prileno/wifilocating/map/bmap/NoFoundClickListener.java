/*
 * Click handler that only shows a short toast saying no owner was found. It changes no state on
 * the address screen.
 */
package com.prileno.wifilocating.map.bmap;

import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;

/**
 * share loc - no found owner button click listener
 */
final class NoFoundClickListener implements View.OnClickListener {
    final APAddrModActivity activity;

    NoFoundClickListener(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(activity, activity.getString(R.string.act_bmap_apaddr_owner_no_found), Toast.LENGTH_SHORT).show();
    }
}
