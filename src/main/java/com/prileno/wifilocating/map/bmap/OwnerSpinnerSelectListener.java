/*
 * When an owner is picked from the spinner, copies its name into the name field. For each poi
 * whose name matches ignoring case, it fills the address field and records owner and addr on the
 * activity. It then refreshes the submit state.
 */
package com.prileno.wifilocating.map.bmap;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.SpinnerSelectListener;

import org.json.JSONObject;

/**
 * share loc - spinner select
 */
final class OwnerSpinnerSelectListener extends SpinnerSelectListener {
    final APAddrModActivity activity;

    OwnerSpinnerSelectListener(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String itemText = String.valueOf(parent.getItemAtPosition(position));
        // The placeholder entry is not copied into the name field.
        if (!itemText.equalsIgnoreCase(activity.getResources().getString(R.string.act_share_ap_addr_owner_spinner))) {
            activity.nameEdit.setText(itemText);
        }
        int size = activity.poiResults.length();
        for (int i = 0; i < size; i++) {
            JSONObject item = activity.poiResults.optJSONObject(i);
            // The loop does not stop at the first match, so with duplicate names the last match's
            // address wins.
            if (itemText.equalsIgnoreCase(item.optString("name"))) {
                activity.addrEdit.setText(item.optString("addr"));
                activity.owner = itemText;
                activity.addr = item.optString("addr");
            }
        }
        activity.updateSubmitState();
    }
}
