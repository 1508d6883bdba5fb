package com.prileno.wifilocating.ui.fragment;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class WifiToggleClickListener implements View.OnClickListener {
	final WifiListFragment fragment;

	WifiToggleClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(View view) {
		boolean flag;
		// The cases are WifiManager states: 0 disabling, 1 disabled, 2 enabling, 3 enabled. While
		// a change is in progress, a tap does nothing.
		switch (fragment.wifiManager.getWifiState()) {
		case 0:
		case 2:
		default:
			flag = false;
			break;

		case 1: // disabled
			flag = fragment.wifiManager.setWifiEnabled(true);
			StatRecorder.getInstance().recordFunctionUse("wlanon");
			break;

		case 3: // enabled
			flag = fragment.wifiManager.setWifiEnabled(false);
			StatRecorder.getInstance().recordFunctionUse("wlanoff");
			break;
		}
		// The switch is locked only when the system accepted the request.
		if (flag) {
			fragment.wifiSwitch.setEnabled(false);
		}
	}
}
