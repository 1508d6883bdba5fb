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
		// 0 is VISIBLE and 8 is GONE: the progress is shown while empty and refresh views are
		// hidden.
		fragment.scanProgress.setVisibility(0);
		fragment.emptyView.setVisibility(8);
		fragment.refreshView.setVisibility(8);
		fragment.scanStateHelper.resetScanAttempts();
		fragment.scanStateHelper.forceScan();
		StatRecorder.getInstance().recordFunctionUse("refwifilist");
	}
}
