package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class InstallAdClickListener implements View.OnClickListener {
	final AppWallAdActivity activity;

	InstallAdClickListener(AppWallAdActivity activity) {
		this.activity = activity;
	}

	/**
	 * This opens the installed app, closes the ad, and records the event with the ad id.
	 */
	public final void onClick(View v) {
		activity.openInstalledApp(activity.installButton);
		activity.finishDelayed();
		StatRecorder.getInstance().recordFunctionUse(
				(new StringBuilder()).append("gdins")
						.append(activity.adInfo.getAdId()).toString());
	}
}
