/*
 * Runnable wrapper that calls AppWallTabItemFragment.reload, so a reload can be posted to a
 * handler.
 */
package com.prileno.wifilocating.ui.activity;

final class FragmentReloadRunnable implements Runnable {
	final AppWallTabItemFragment fragment;

	FragmentReloadRunnable(AppWallTabItemFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		this.fragment.reload();
	}
}
