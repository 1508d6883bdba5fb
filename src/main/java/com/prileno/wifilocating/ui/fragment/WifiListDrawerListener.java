/*
 * Relays drawer open and close events to the Wi-Fi list fragment's openRightDrawer and
 * closeRightDrawer, while slide and state-change events are ignored.
 */
package com.prileno.wifilocating.ui.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class WifiListDrawerListener implements DrawerLayout.DrawerListener {

	final WifiListFragment fragment;

	WifiListDrawerListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onDrawerClosed(View view) {
		fragment.closeRightDrawer();
	}

	@Override
	public final void onDrawerOpened(View view) {
		fragment.openRightDrawer();
	}

	@Override
	public final void onDrawerSlide(View view, float f) {
	}

	@Override
	public final void onDrawerStateChanged(int i) {
	}
}
