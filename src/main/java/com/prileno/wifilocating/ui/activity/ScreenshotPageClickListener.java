package com.prileno.wifilocating.ui.activity;

import android.view.View;

/**
 * Tapping a screenshot closes the viewer.
 */
final class ScreenshotPageClickListener implements View.OnClickListener {
	final AppScreenshotActivity activity;

	ScreenshotPageClickListener(AppScreenshotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
