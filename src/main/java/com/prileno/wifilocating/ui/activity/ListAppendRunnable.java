package com.prileno.wifilocating.ui.activity;

final class ListAppendRunnable implements Runnable {
	final AppWallListCallback callback;

	ListAppendRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	/**
	 * A refresh rebuilds the list, while loading more only notifies the adapter.
	 */
	public final void run() {
		AppWallTabItemFragment.access$3200(this.callback.fragment,
				this.callback.refresh);
		if (this.callback.refresh) {
			AppWallTabItemFragment.access$4100(this.callback.fragment);
		} else {
			this.callback.fragment.listAdapter.notifyDataSetChanged();
		}
	}
}
