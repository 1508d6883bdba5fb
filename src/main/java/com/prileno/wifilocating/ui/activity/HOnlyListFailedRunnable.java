package com.prileno.wifilocating.ui.activity;

// onResponse()没有数据时的处理
final class HOnlyListFailedRunnable implements Runnable {
	final RefreshTask callback;

	HOnlyListFailedRunnable(RefreshTask callback) {
		this.callback = callback;
	}

	/**
	 * This runs hideLoading first, then shows the error page on a refresh or the empty page
	 * otherwise.
	 */
	public void run() {
		AppWallTabItemFragment_HOnly.hideLoading(this.callback.fragment,
				this.callback.refresh);
		if (this.callback.refresh) {
			callback.fragment.showNoInternet();
		} else {
			AppWallTabItemFragment_HOnly.toastCheckWifi(callback.fragment);
		}

	}
}
