/*
 * Skip button handler for the ad screen: closes the ad without opening or downloading anything and
 * records gdskip followed by the ad id as a function-use stat.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class SkipAdClickListener implements View.OnClickListener {
	final AppWallAdActivity activity;

	SkipAdClickListener(AppWallAdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.closeAd();
		StatRecorder.getInstance().recordFunctionUse(
				(new StringBuilder()).append("gdskip")
						.append(activity.appInfo.getAdId()).toString());
	}
}
