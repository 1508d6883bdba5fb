/*
 * Posted by RefreshTask.onError; unlike HOnlyListFailedRunnable it shows the no-internet view or
 * the check-wifi toast before hiding the loading UI with the same refresh flag.
 */
package com.prileno.wifilocating.ui.activity;

//onError()之后的界面处理：刷新时显示错误页，否则显示空白
final class HOnlyListCompleteRunnable implements Runnable {
	final RefreshTask callback;

	HOnlyListCompleteRunnable(RefreshTask callback) {
		this.callback = callback;
	}

	public void run() {
		if (this.callback.refresh) {
			this.callback.fragment.showNoInternet();
		} else {
			AppWallTabItemFragment_HOnly.toastCheckWifi(this.callback.fragment);
		}
		AppWallTabItemFragment_HOnly.hideLoading(this.callback.fragment,
				this.callback.refresh);
	}
}
