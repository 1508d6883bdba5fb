package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class AdClickListener implements View.OnClickListener {
	final AppWallAdActivity activity;

	AdClickListener(AppWallAdActivity activity) {
		this.activity = activity;
	}

	/**
	 * This always closes the ad and opens its web URL. The stat name depends on which view was
	 * clicked.
	 */
	public final void onClick(View v) {
		activity.finishDelayed();
		activity.openWebUrl(activity.adInfo.getWebUrl());

		// Clicks from any other view record nothing.
		if (v == activity.adImage) {
			StatRecorder.getInstance().recordFunctionUse(
					(new StringBuilder()).append("gdpicclick")
							.append(activity.adInfo.getAdId()).toString());
		} else if (v == activity.adButton) {
			StatRecorder.getInstance().recordFunctionUse(
					(new StringBuilder()).append("gdclick")
							.append(activity.adInfo.getAdId()).toString());
		}
	}
}
