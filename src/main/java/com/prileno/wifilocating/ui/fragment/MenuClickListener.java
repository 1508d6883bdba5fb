/*
 * View click handler for the wifi list menu bar. It opens the floor page, or it opens the more
 * menu unless the popup was dismissed less than 500 ms before.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;

final class MenuClickListener implements View.OnClickListener {
	final WifiListFragment fragment; 
	
	MenuClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
	    long sinceMenuDismissed;
        int viewId = view.getId();
        switch (viewId) {
            case R.id.menu_layout_wifilist_map:
                fragment.showFloorPage();
                break;
            case R.id.menu_layout_wifilist_more:
                StatRecorder.getInstance().recordFunctionUse("menumore");
                // lastMenuDismissTime is set by PopupDismissListener. Say the popup closes at
                // t=1000 because the button was tapped; a click at t=1300 gives 300, which is not
                // over 500, so the menu stays closed and does not reopen at once.
                sinceMenuDismissed = System.currentTimeMillis() - fragment.lastMenuDismissTime;
                // Reset to 0, so the next click measures from the epoch and always opens the menu.
                fragment.lastMenuDismissTime = 0;
                if (sinceMenuDismissed > 500) {
                    fragment.showMoreMenu();
                }
                break;
        }
	}
	
}
