/*
 * Runnable whose run has no effect; it only keeps a reference to the news fragment it was built
 * with.
 */
package com.prileno.wifilocating.ui.fragment;

final class NewsNoopRunnable implements Runnable {
	final NewsFragment fragment;

	NewsNoopRunnable(NewsFragment newsfragment) {
		super();
		fragment = newsfragment;
	}

	@Override
	public final void run() {
	}
}
