package com.nordetra.api.ctwifi;

/**
 * Encodes bytes as upper-case hex, safe to put in a URL or JSON value.
 */
final class CryptoUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
		}
		return sb.toString();
	}
}
