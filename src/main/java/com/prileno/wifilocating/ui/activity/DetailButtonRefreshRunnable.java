package com.prileno.wifilocating.ui.activity;

final class DetailButtonRefreshRunnable implements Runnable {
	final DetailStatusListener listener;

	DetailButtonRefreshRunnable(DetailStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.refreshDownButton();
	}
}
