/*
 * Handles clicks on the ad image and on the download button of AppWallAdActivity: it closes the
 * ad, opens the app's web url, then records a stat key chosen by which view was clicked.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class AdClickListener implements View.OnClickListener {
	final AppWallAdActivity activity;

	AdClickListener(AppWallAdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.closeAd();
		activity.openUrl(activity.appInfo.getWebUrl());

		// Views are matched by identity, so a click from any other view still closes the ad and
		// opens the url but records no stat.
		if (v == activity.adImage) {
			StatRecorder.getInstance().recordFunctionUse(
					(new StringBuilder()).append("gdpicclick")
							.append(activity.appInfo.getAdId()).toString());
		} else if (v == activity.downloadButton) {
			StatRecorder.getInstance().recordFunctionUse(
					(new StringBuilder()).append("gdclick")
							.append(activity.appInfo.getAdId()).toString());
		}
	}
}
