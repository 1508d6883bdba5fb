/*
 * Click handler for a retry control that reloads AppWallTabItemFragment; it shares reload with
 * FragmentReloadRunnable and ignores which view was clicked.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class FragmentRetryClickListener implements View.OnClickListener {
	final AppWallTabItemFragment fragment;

	FragmentRetryClickListener(AppWallTabItemFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		this.fragment.reload();
	}
}
