/*
 * Handles the menu and back keys on the Wi-Fi list, and other key codes are ignored.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.KeyEvent;

final class WifiListKeyListener extends ItemActionHandler {
	final WifiListFragment fragment;

	WifiListKeyListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final boolean onOptionSelected(int i) {
		switch (i) {
		case KeyEvent.KEYCODE_MENU:
			fragment.toggleMoreMenu();
			break;

		case KeyEvent.KEYCODE_BACK:
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			fragment.dismissMoreMenu();
			if (fragment.drawerOpen) {
				fragment.wifiDrawer.closeDrawers();
				// True, meaning the key was consumed, is returned only when back closed an open
				// drawer; every other path returns false.
				return true;
			}
			break;
		}
		return false;
	}
}
