package com.prileno.wifilocating.ui.activity;

final class ListCompleteRunnable implements Runnable {
	final AppWallListCallback callback;

	ListCompleteRunnable(AppWallListCallback callback) {
		this.callback = callback;
	}

	/**
	 * A refresh shows the error page, while loading more uses the other path.
	 */
	public final void run() {
		if (this.callback.refresh) {
			this.callback.fragment.showErrorPage();
		} else {
			AppWallTabItemFragment.access$3800(this.callback.fragment);
		}

		AppWallTabItemFragment.access$3200(this.callback.fragment,
				this.callback.refresh);
	}
}
