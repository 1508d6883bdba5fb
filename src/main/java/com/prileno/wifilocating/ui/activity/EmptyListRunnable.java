/*
 * Posted when a page arrives with no apps: it hides the loading UI, then shows the no-internet
 * view for a refresh or the no-more notice for a later page.
 */
package com.prileno.wifilocating.ui.activity;

final class EmptyListRunnable implements Runnable {
	final AppWallListCallback callback;

	EmptyListRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.fragment.hideLoading(
				this.callback.refresh);
		if (this.callback.refresh) {
			this.callback.fragment.showNoInternet();
		} else {
			this.callback.fragment.showNoMore();
		}
	}
}
