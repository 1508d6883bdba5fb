package com.prileno.wifilocating.ui.fragment;

/**
 * Starts a pull-to-refresh on the news container when run.
 */
final class NewsRefreshRunnable implements Runnable {
	final NewsFragment fragment;

	NewsRefreshRunnable(NewsFragment newsfragment) {
		super();
		fragment = newsfragment;
	}

	@Override
	public final void run() {
		fragment.pullToRefreshContainer.refresh();
	}
}
