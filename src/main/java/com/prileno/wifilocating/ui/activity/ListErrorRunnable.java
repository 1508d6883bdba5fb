/*
 * Posted by onResponse for any non-null result: shows the check-wifi toast, then hides the loading
 * UI according to the refresh flag.
 */
package com.prileno.wifilocating.ui.activity;

final class ListErrorRunnable implements Runnable {
	final AppWallListCallback callback;

	ListErrorRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.fragment.showCheckWifiToast();
		this.callback.fragment.hideLoading(
				this.callback.refresh);
	}
}
