/*
 * Moves the banner pager, animated, to page 1: in BaseAppAdapter's looping layout, page 0 is a
 * copy of the last banner.
 */
package com.prileno.wifilocating.ui.activity.support;

final class BannerAutoScrollRunnable implements Runnable {

	final BaseAppAdapter adapter;
	final ChildViewPager pager;

	BannerAutoScrollRunnable(BaseAppAdapter baseAppAdapter, ChildViewPager pager) {
		this.adapter = baseAppAdapter;
		this.pager = pager;
	}

	@Override
	public final void run() {
		this.pager.setCurrentItem(1, true);
	}
}
