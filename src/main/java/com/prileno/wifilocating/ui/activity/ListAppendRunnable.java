/*
 * Posted after a non-empty page is parsed: hides the loading UI, then builds a new adapter for a
 * refresh or notifies the existing adapter of the appended items.
 */
package com.prileno.wifilocating.ui.activity;

final class ListAppendRunnable implements Runnable {
	final AppWallListCallback callback;

	ListAppendRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.fragment.hideLoading(
				this.callback.refresh);
		if (this.callback.refresh) {
			this.callback.fragment.initAdapter();
		} else {
			this.callback.fragment.adapter.notifyDataSetChanged();
		}
	}
}
