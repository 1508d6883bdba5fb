package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class FragmentRetryClickListener implements View.OnClickListener {
	final AppWallTabItemFragment fragment;

	FragmentRetryClickListener(AppWallTabItemFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Tapping retry starts the fragment's list request again.
	 */
	public final void onClick(View v) {
		AppWallTabItemFragment.access$2900(this.fragment);
	}
}
