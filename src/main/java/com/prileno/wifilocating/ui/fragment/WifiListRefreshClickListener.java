/*
 * Refresh button for the Wi-Fi list: swaps the empty and refresh views for the scan progress,
 * resets the scan attempt count, forces a scan and logs refwifilist.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class WifiListRefreshClickListener implements View.OnClickListener {
	final WifiListFragment fragment;

	WifiListRefreshClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(View view) {
		// The progress is shown while empty and refresh views are hidden.
		fragment.scanProgress.setVisibility(View.VISIBLE);
		fragment.emptyView.setVisibility(View.GONE);
		fragment.refreshView.setVisibility(View.GONE);
		// The reset comes before forceScan, as in the pull-to-refresh callback.
		fragment.scanStateHelper.resetScanAttempts();
		fragment.scanStateHelper.forceScan();
		StatRecorder.getInstance().recordFunctionUse("refwifilist");
	}
}
