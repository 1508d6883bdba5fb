package com.prileno.wifilocating.ui.activity;

final class ListErrorRunnable implements Runnable {
	final AppWallListCallback callback;

	ListErrorRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	/**
	 * This runs whatever the value of refresh is.
	 */
	public final void run() {
		AppWallTabItemFragment.access$3800(this.callback.fragment);
		AppWallTabItemFragment.access$3200(this.callback.fragment,
				this.callback.refresh);
	}
}
