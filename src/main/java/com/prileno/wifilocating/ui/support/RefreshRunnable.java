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
		// Measures and hides the header once the posted layout pass has run.
		owner.completeRefresh();
	}
}
