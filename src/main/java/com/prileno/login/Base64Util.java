package com.prileno.login;

import android.util.Base64;

public final class Base64Util {

	public static String encode(byte[] data) {
		return encode(data, data.length);
	}

	/** The first len bytes of data, on one line. */
	public static String encode(byte[] data, int len) {
		return Base64.encodeToString(data, 0, len, Base64.NO_WRAP);
	}
}
