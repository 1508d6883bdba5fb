package com.prileno.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app's version and manifest meta-data; null when it can't be read.
 */
public final class AppInfo {

	public static String getVersionCode(Context ctx) {
		PackageInfo pi = getPackageInfo(ctx);
		return pi == null ? null : String.valueOf(pi.versionCode);
	}

	public static String getVersionName(Context ctx) {
		PackageInfo pi = getPackageInfo(ctx);
		return pi == null ? null : pi.versionName;
	}

	public static String getMetaData(Context ctx, String key) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = ai.metaData == null ? null : ai.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (Exception e) {
			AppLog.errorWithThrowable("AppInfo", "meta-data " + key, e);
			return null;
		}
	}

	private static PackageInfo getPackageInfo(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (Exception e) {
			AppLog.errorWithThrowable("AppInfo", "package info", e);
			return null;
		}
	}
}
