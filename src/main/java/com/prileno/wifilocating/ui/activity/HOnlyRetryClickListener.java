/*
 * Retry click handler that refreshes AppWallTabItemFragment_HOnly through the same static refresh
 * call as HOnlyReloadRunnable; the clicked view is ignored.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class HOnlyRetryClickListener implements View.OnClickListener {
	final AppWallTabItemFragment_HOnly fragment;

	HOnlyRetryClickListener(AppWallTabItemFragment_HOnly fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		AppWallTabItemFragment_HOnly.refresh(this.fragment);
	}
}
