package com.prileno.wifilocating.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the setup screen's current page number.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SetupActivity activity;

	PageChangeListener(SetupActivity a) {
		activity = a;
	}

	public final void onPageSelected(int position) {
		activity.currentPage = position;
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageScrollStateChanged(int state) {
	}
}
