/*
 * Download action handler for the ad screen: it hands the activity's appModel to the download
 * registry, closes the ad, then records gddown plus the ad id as a function-use stat.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class DownloadAdClickListener implements View.OnClickListener {
	final AppWallAdActivity activity;

	DownloadAdClickListener(AppWallAdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.registry.download(activity.appModel);
		activity.closeAd();
		StatRecorder.getInstance().recordFunctionUse(
				(new StringBuilder()).append("gddown")
						.append(activity.appInfo.getAdId()).toString());
	}
}
