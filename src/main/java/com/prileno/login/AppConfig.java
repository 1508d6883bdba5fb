package com.prileno.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * The SDK's stored values (preferences file SdkConfig.sdkDataName), the signed-in account and the
 * data the host app sent with its commands.
 */
public final class AppConfig {
	public static String commandData1;
	public static String commandData3;
	public static String commandData5;
	/** Whether the SDK keeps its data on the SD card. */
	public static boolean sdMode = false;

	private static Account account;

	public static Account getAccount() {
		return account;
	}

	public static void setAccount(Account a) {
		account = a;
	}

	/** The stored test account, or null when none is stored. */
	public static Account getTestAccount(Context ctx) {
		String name = getSharedString(ctx, "test_name");
		String password = getSharedString(ctx, "test_password");
		if (StringUtil.isEmpty(name) || StringUtil.isEmpty(password)) {
			return null;
		}
		return new Account(name, password, null);
	}

	public static String getErrorInfo(Context ctx) {
		return getSharedString(ctx, "error_info");
	}

	public static String getSharedString(Context ctx, String key) {
		if (ctx == null) {
			return "";
		}
		SharedPreferences prefs = ctx.getSharedPreferences(SdkConfig.sdkDataName, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public static String getImei(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? "" : tm.getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isSdMode() {
		return sdMode;
	}
}
