/*
 * Classifies the active connection as a short text label, which HttpUtil uses, and reads the
 * airplane-mode setting.
 */
package com.prileno.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
	private static boolean showEmptyOnNoNet = true;

	public static String getNetworkType2(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null) {
				// With the flag at its default of true, no active network gives an empty string,
				// which HttpUtil treats as offline.
				return showEmptyOnNoNet ? "" : "NONET";
			}
			if (ni.getType() == ConnectivityManager.TYPE_WIFI)
				return "WIFI";
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
				int netType = telephonyManager.getNetworkType();
				// Mobile network types other than UMTS, GPRS and EDGE all report "UIM".
				return netType == TelephonyManager.NETWORK_TYPE_UMTS ? "UMTS" : netType == TelephonyManager.NETWORK_TYPE_GPRS ? "GPRS" : netType == TelephonyManager.NETWORK_TYPE_EDGE ? "EDGE" : "UIM";
			}
		} catch (Exception e) {
			AppLog.errorWithThrowable("MobileNetworkUtil", "获取网络类型出错: ", e);
		}
		// Reached for any other connection type and after any exception, so errors report "USB"
		// rather than no network.
		return "USB";
	}

	public static boolean isAirplaneModeOn(Context context) {
		// A missing setting counts as off.
		return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0;
	}
}
