package com.prileno.wifilocating.ui.fragment;

/**
 * Ends the pull-to-refresh on the news container when the page reports the latest news loaded.
 */
final class NewsRefreshRunnable implements Runnable {
	final NewsFragment fragment;

	NewsRefreshRunnable(NewsFragment newsfragment) {
		super();
		fragment = newsfragment;
	}

	@Override
	public final void run() {
		fragment.pullToRefreshContainer.completeRefresh();
	}
}
