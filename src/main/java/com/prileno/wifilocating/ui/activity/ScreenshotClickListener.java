package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prileno.wifilocating.model.AppInfo;

/**
 * A tapped screenshot opens the screenshot viewer at that image.
 */
final class ScreenshotClickListener implements View.OnClickListener {
	final Activity activity;
	final AppInfo appInfo;
	final int index;

	ScreenshotClickListener(AppDetailsActivity activity, int index) {
		this.activity = activity;
		this.appInfo = activity.appInfo;
		this.index = index;
	}

	ScreenshotClickListener(AppDetailsActivity_HOnly activity, int index) {
		this.activity = activity;
		this.appInfo = activity.appInfo;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AppScreenshotActivity.class);
		intent.putExtra("images", appInfo.getImageUrls());
		intent.putExtra("current_item", index);
		activity.startActivity(intent);
	}
}
