/*
 * Forwards any tap on its view to the Wi-Fi list fragment's showMoreMenu.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.View;

final class WifiListActionClickListener implements View.OnClickListener {

	final WifiListFragment fragment;

	WifiListActionClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.showMoreMenu();
	}
}
