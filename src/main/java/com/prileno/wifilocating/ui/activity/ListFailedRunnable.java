package com.prileno.wifilocating.ui.activity;

final class ListFailedRunnable implements Runnable {
	final AppWallListCallback callback;

	ListFailedRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	/**
	 * The same branch as above runs after the hideLoading call with the refresh flag.
	 */
	public final void run() {
		this.callback.fragment.hideLoading(
				this.callback.refresh);
		if (this.callback.refresh) {
			this.callback.fragment.showNoInternet();
		} else {
			this.callback.fragment.showCheckWifiToast();
		}
	}
}
