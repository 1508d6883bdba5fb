package com.prileno.wifilocating.ui.activity.support;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prileno.wifilocating.application.GlobalApplication;

/**
 * Optional app behaviour switched by the manifest's meta-data, as CoopFeatureFlags does for the coop
 * features.
 */
public final class AppFeatures {
	private AppFeatures() {
	}

	/** Whether leaving Home runs ExitTask: meta-data LT_FLAG_EXIT_TASK, off unless set. */
	public static boolean shouldRunExitTask() {
		try {
			GlobalApplication app = GlobalApplication.getInstance();
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData != null && info.metaData.getBoolean("LT_FLAG_EXIT_TASK", false);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
