package com.prileno.wifilocating.ui.activity;

final class DetailButtonRefreshRunnable implements Runnable {
	final DetailStatusListener listener;

	DetailButtonRefreshRunnable(DetailStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (listener.activityHOnly != null) {
			listener.activityHOnly.refreshDownButton();
		} else {
			listener.activity.refreshDownButton();
		}
	}
}
