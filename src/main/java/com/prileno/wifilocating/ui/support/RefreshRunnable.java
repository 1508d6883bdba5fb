package com.prileno.wifilocating.ui.support;

/**
 * 通过post调用LtPullToRefreshContainer的Runnable
 * 
 */
final class RefreshRunnable implements Runnable {
	final LtPullToRefreshContainer owner;

	RefreshRunnable(LtPullToRefreshContainer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Runs refresh when the queue handling post reaches it.
		owner.refresh();
	}
}
