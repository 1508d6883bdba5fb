package com.prileno.wifilocating.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.prileno.wifilocating.R;

/**
 * Moves the focused dot to the shown screenshot. With one screenshot there are no dots.
 */
final class ScreenshotPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final AppScreenshotActivity activity;
	private final ImageView[] points;

	ScreenshotPageChangeListener(AppScreenshotActivity activity, ImageView[] points) {
		this.activity = activity;
		this.points = points;
	}

	@Override
	public final void onPageSelected(int position) {
		for (int i = 0; i < points.length; i++) {
			points[i].setBackgroundResource(i == position ? R.drawable.app_detail_screenshot_focused
					: R.drawable.app_detail_screenshot_no_focused);
		}
	}
}
