/*
 * Collects device, screen, network and location facts as strings and numbers, caching most of them
 * in static fields so that later calls skip the system query. locate fills the latitude and
 * longitude fields, either at once from the last known fix or later through LocationUpdater, and
 * the two getters return null until that happens. Screen metrics need an Activity context.
 */
package com.qq.e.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.qq.e.ads.DownloadTask;

import java.util.Locale;

public final class DeviceInfo {
	/**
	 * Package-visible so LocationUpdater can write them when a fix arrives.
	 */
	static String longitude;
	static String latitude;
	private static String imei;
	private static String androidId;
	private static String packageName;
	private static String appVersion;
	/**
	 * Falls back to 3 when the SDK string is not a number.
	 */
	public static final int sdkVersion = parseSdkInt(Build.VERSION.SDK);
	private static int screenWidth;
	private static int screenHeight;
	private static int screenDensity;
	private static String networkOperator;
	private static String networkKind;
	private static String networkType;
	private static String orientation;
	private static String language;
	public static final String model = Build.MODEL;

	// Converts pixels to density-independent units when the app supports any density.
	private static int adjustForDensity(Context context, float density,
			int pixels) {
		// 0x2000 is ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES. Example: 720 pixels at density
		// 2.0 gives 360.
		if ((context.getApplicationInfo().flags & 0x2000) != 0)
			pixels = (int) (pixels / density);
		return pixels;
	}

	public static String getLatitude() {
		return latitude;
	}

	public static void locate(Context context) {
			Location location = null;
			LocationManager manager = (LocationManager) context.getSystemService("location");
			Criteria criteria = new Criteria();
			// 2 and 1 are Criteria.ACCURACY_COARSE and Criteria.POWER_LOW.
			criteria.setAccuracy(2);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(1);
			String provider = null;
			
			try {
				 provider = manager.getBestProvider(criteria, true);
				 location = manager.getLastKnownLocation(provider);
			} catch (Throwable ignored) {
			}
			
			// With no cached fix, a listener is registered instead, and the fields stay null until
			// it receives an update.
			if (location != null) {
					latitude = ""	+ location.getLatitude();
					longitude = ""	+ location.getLongitude();
							
			} else {
					LocationUpdater listener = new LocationUpdater(
							manager);
					try {
						// Updates at most every 2000 ms or 7000 m. A failure, including a null
						// provider, is discarded and leaves the coordinates unset.
						manager.requestLocationUpdates(provider, 2000L, 7000.0F,
								listener);
					} catch (Throwable ignored) {
					}
			} 

	}

	public static String getLongitude() {
		return longitude;
	}

	public static String getImei(Context context) {
			// A failure leaves imei null, so the next call tries again. The ID is lowercased
			// before and after hashing.
			if (imei == null) {
				try {
							TelephonyManager telephonyManager = (TelephonyManager) context
									.getSystemService("phone");
							imei = DownloadTask
									.md5(
											telephonyManager.getDeviceId()
													.toLowerCase()).toLowerCase();
				} catch (Exception ignored) {
				}
			}
		return imei;
	}

	public static String getLanguage2() {
		if (language == null) {
			language = Locale.getDefault().getLanguage().toLowerCase(
					Locale.US);
			// An empty locale language defaults to "en".
			if (language.length() == 0)
				language = "en";
		}
		return language;
	}

	public static String getAndroidId(Context context) {
		if (androidId == null) {
					String id = Settings.Secure.getString(context
								.getContentResolver(), "android_id");
							// A missing Android ID is replaced by the hash of a fixed string, so
							// such devices all report the same value.
							if (id == null)
							id = DownloadTask.md5("emulator");
					else
							id = DownloadTask.md5(id);
					if (id == null)
					return null;
					androidId = id.toUpperCase(Locale.US);
			}
		return androidId;
	}

	private static int parseSdkInt(String value) {
		int result = 3;
		try {
			int parsed = Integer.parseInt(value);
			result = parsed;
		} catch (NumberFormatException ignored) {
		}
		return result;
	}

	public static String getPackageName(Context context) {
			if (packageName == null) {
					try {
							packageName = context.getPackageName();
					} catch (Exception ignored) {
					}
			}
		return packageName;
	}

	public static int getScreenWidth(Context context) {
		// Zero means not yet computed, so a real width of 0 would be queried again on each call.
		if (screenWidth != 0) {
			return screenWidth;
		}
		DisplayMetrics metrics = getDisplayMetrics(context);
		if (sdkVersion >= 4)
			screenWidth = adjustForDensity(context, metrics.density,
					metrics.widthPixels);
		else {
			screenWidth = metrics.widthPixels;
		}
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		if (screenHeight == 0) {
			DisplayMetrics metrics = getDisplayMetrics(context);
			if (sdkVersion >= 4)
				screenHeight = adjustForDensity(context,
						metrics.density,
						metrics.heightPixels);
			else {
				screenHeight = metrics.heightPixels;
			}
		}
		return screenHeight;
	}

	public static int getScreenDensity(Context context) {
		if (screenDensity != 0) {
			return screenDensity;
		}
		DisplayMetrics metrics = getDisplayMetrics(context);
		screenDensity = metrics.densityDpi;
		return screenDensity;
	}

	public static String getOrientation(Context context) {
		// 2 is landscape and 1 portrait; any other value keeps the previously stored result, which
		// is null on the first call.
		if (context.getResources().getConfiguration().orientation == 2)
			orientation = "l";
		else if (context.getResources().getConfiguration().orientation == 1)
			orientation = "p";
		return orientation;
	}

	public static String getNetworkOperator2(Context context) {
		try {
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService("phone");
					networkOperator = telephonyManager.getNetworkOperator();
		} catch (Exception ignored) {
		}
		return networkOperator;
	}

	public static String getNetworkType3(Context context) {
				try {
							TelephonyManager telephonyManager = (TelephonyManager) context
									.getSystemService("phone");
							networkType = "" + telephonyManager.getNetworkType();
				} catch (Exception ignored) {
				}
		return networkType;
	}

	public static String getNetworkKind(Context context) {
		String kind = null;
		NetworkInfo info = null;
		try {
			info = ((ConnectivityManager) context.getSystemService("connectivity"))
					.getActiveNetworkInfo();
		} catch (Exception ignored) {
		}
		
		// Returns null with no active network. Type 1 is Wi-Fi and 0 is mobile; the result is
		// stored but recomputed on every call.
		if (info == null) {
			return null;
		}
		switch (info.getType()) {
		case 1:
			kind = "wi";
			break;
		case 0:
			kind = "ed";
			break;
		default:
			kind = "unknow";
		}
		networkKind = kind;
		return kind;
	}

	public static String getAppVersion(Context context) {
		if (appVersion != null) {
			return appVersion;
		}
		try {
			PackageManager pm = context.getPackageManager();

			// Resolves the activity that would open a market details link and reports that app's
			// version. The value is cached only on success, so a null result is retried next time.
			ResolveInfo resolveInfo = pm
					.resolveActivity(new Intent("android.intent.action.VIEW",
							Uri.parse("market://details?id=com.qq.e")), 65536);
			if (resolveInfo != null) {
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (activityInfo != null) {
					PackageInfo	packageInfo = pm.getPackageInfo(
								activityInfo.packageName, 0);
					if (packageInfo != null) {
						// Example: versionCode 80 in package x.y gives "80_x.y".
						appVersion = packageInfo.versionCode + "_"
								+ activityInfo.packageName;
						return appVersion;
					}
				}
			}
		} catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
		}
		return null;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		return metrics;
	}
}
