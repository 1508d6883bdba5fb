/*
 * A process-wide static holder for app and device attributes. Version code, version name, app id,
 * channel id and product id are read lazily through AppInfo and kept once a non-blank value
 * arrives. The plain getters therefore return null until the matching load method or setter has
 * run. initLogging sets the AppLog switches from a metadata flag and from marker paths on external
 * storage.
 */
package com.prileno.login;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class DeviceInfo {
	private static String versionCode;
	private static String channelId;
	private static String userId = null;

	private static String versionName;

	/**
	 * A fixed value; HttpUtil sends it as the areaid parameter.
	 */
	private static String apiVersion = "1";

	private static String appId;

	private static String productId;

	private static int logLevel = 0;

	public static String getVersionCode() {
		return versionCode;
	}

	public static String loadVersionCode(Context ctx) {
		// A blank cached value is fetched again on every call, so a missing value is retried
		// rather than stored as blank.
		if (StringUtil.isBlank(versionCode)) {
			versionCode = AppInfo.getVersionCode(ctx);
		}
		return versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}

	public static String loadVersionName(Context ctx) {
		if (StringUtil.isBlank(versionName)) {
			versionName = AppInfo.getVersionName(ctx);
		}
		return versionName;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		DeviceInfo.userId = userId;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		DeviceInfo.appId = appId;
	}

	public static String loadAppId(Context ctx) {
		if (StringUtil.isBlank(appId)) {
			appId = AppInfo.getMetaData(ctx, "woa_key_appid");
		}
		return appId;
	}

	public static String getApiVersion() {
		return apiVersion;
	}

	public static String loadChannelId(Context ctx) {
		if (StringUtil.isBlank(channelId)) {
			channelId = AppInfo.getMetaData(ctx, "woa_key_channelid");
		}
		return channelId;
	}

	public static String loadProductId(Context ctx) {
		if (StringUtil.isBlank(productId)) {
			productId = AppInfo.getMetaData(ctx, "woa_key_productid");
		}
		return productId;
	}

	/** The device's Android API level and its preview revision. */
	public static int getSdkMajor() {
		return Build.VERSION.SDK_INT;
	}

	public static int getSdkMinor() {
		return Build.VERSION.PREVIEW_SDK_INT;
	}

	/** The app's part of the test account key. */
	public static String getKeySuffix() {
		// Returns the same app id that getAppId returns.
		return appId;
	}

	public static int getLogLevel() {
		return logLevel;
	}

	public static void initLogging(Context ctx) {
		String showLog = AppInfo.getMetaData(ctx, "woa_key_showlog");
		// Any metadata value other than "0" turns logging on; a missing value leaves it off.
		boolean showBoolean = (showLog != null) && (!"0".equals(showLog));
		AppLog.enabled = showBoolean;
		if (!AppLog.enabled) {
			boolean isLogger = false;
			if (Environment.getExternalStorageDirectory() != null) {
				String logFilePath = Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator
						+ "snda" + File.separator + "woa2show.log";
				File logFile = new File(logFilePath);
				// The marker counts only as a directory; a plain file at that path leaves logging
				// off.
				isLogger = logFile.isDirectory();
			}
			AppLog.enabled = isLogger;
		}

		// The error-only switch is checked only when full logging stayed off.
		if ((!AppLog.enabled)
				&& (Environment.getExternalStorageDirectory() != null)) {
			String logFilePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "snda"
					+ File.separator + "woa2show.err";

			File logFile = new File(logFilePath);
			boolean isLogger = logFile.isDirectory();
			AppLog.errorEnabled = isLogger;
		}

		// Logged through error so it shows when either switch is on; the call also loads the app
		// id.
		AppLog.error("Init", new StringBuilder().append("应用appId: ")
				.append(loadAppId(ctx)).append(" ").append("WOA版本: ")
				.append("2.5.1").toString());
	}
}
