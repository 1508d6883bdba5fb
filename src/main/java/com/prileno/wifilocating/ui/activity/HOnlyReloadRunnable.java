/*
 * Runnable that calls the static AppWallTabItemFragment_HOnly.refresh with its fragment, so a
 * refresh can be posted to a handler.
 */
package com.prileno.wifilocating.ui.activity;

final class HOnlyReloadRunnable implements Runnable {
	final AppWallTabItemFragment_HOnly fragment;

	HOnlyReloadRunnable(AppWallTabItemFragment_HOnly fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		AppWallTabItemFragment_HOnly.refresh(this.fragment);
	}
}
