/*
 * Posted from AppWallListCallback.onError: shows the no-internet view on a refresh or the
 * check-wifi toast otherwise, then hides the loading UI.
 */
package com.prileno.wifilocating.ui.activity;

final class ListCompleteRunnable implements Runnable {
	final AppWallListCallback callback;

	ListCompleteRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		if (this.callback.refresh) {
			this.callback.fragment.showNoInternet();
		} else {
			this.callback.fragment.showCheckWifiToast();
		}

		this.callback.fragment.hideLoading(
				this.callback.refresh);
	}
}
