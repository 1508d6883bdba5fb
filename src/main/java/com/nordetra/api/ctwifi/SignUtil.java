package com.nordetra.api.ctwifi;

import java.security.MessageDigest;

/**
 * MD5 signature of a request string, as hex.
 */
final class SignUtil {
	static String sign(String text) throws Exception {
		return CryptoUtil.encode(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
	}
}
