package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class InstallAdClickListener implements View.OnClickListener {
	final AppWallAdActivity activity;

	InstallAdClickListener(AppWallAdActivity activity) {
		this.activity = activity;
	}

	/**
	 * This installs the downloaded apk, closes the ad, and records the event with the ad id.
	 */
	public final void onClick(View v) {
		activity.installApk(activity.apkPath);
		activity.closeAd();
		StatRecorder.getInstance().recordFunctionUse(
				(new StringBuilder()).append("gdins")
						.append(activity.appInfo.getAdId()).toString());
	}
}
