/*
 * Builds 32-character identifiers from a prefix, a time value and an app or device id. The result
 * is then padded with random characters, or cut from the front, to exactly 32.
 */
package com.prileno.login;

import android.content.Context;

import java.util.Date;

public final class DeviceIdProvider {
	public static String generateUuid() {
		StringBuilder uuid = new StringBuilder();
		Date now = new Date();
		uuid.append("And");
		uuid.append(DateFormatter.formatTimestamp(now));
		try {
			uuid.append(DeviceInfo.getAppId());
		} catch (Exception e) {
			AppLog.errorWithThrowable("E", "uuid error", e);
		}

		// Pad with random characters or cut from the front to 32 characters
		String str = uuid.toString();
		int len = 32 - str.length();
		str = len >= 0 ? str + RandomUtil.randomString(len) : str.substring(len * -1);

		return str;
	}

	public static String generateUuidWithContext(Context context) {
		StringBuilder uuid = new StringBuilder();
		uuid.append("A");
		try {
			String tmp = DeviceUtils.getAndroidId(context);
			tmp = tmp == null ? "" : tmp;
			// The Android id is capped at 16 characters. E.g. a 16-character id gives 1 + 16 + 13
			// millisecond digits = 30 characters, padded with 2 random ones.
			tmp = tmp.length() > 16 ? tmp.substring(0, 16) : tmp;
			uuid.append(tmp);
		} catch (Exception e) {
			AppLog.errorWithThrowable("E", "uuid error", e);
		}

		uuid.append(System.currentTimeMillis());

		String str = uuid.toString();
		int len = 32 - str.length();
		// A negative len means the text is too long, and substring(-len) drops that many leading
		// characters; e.g. length 35 gives len -3, which drops the first 3.
		str = len >= 0 ? str + RandomUtil.randomString(len) : str.substring(len * -1);

		return str;
	}
}
