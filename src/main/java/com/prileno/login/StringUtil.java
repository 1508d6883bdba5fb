/*
 * String helpers: a split on a literal separator, empty and blank tests that accept null, and a
 * truncation for long texts.
 */
package com.prileno.login;

import java.util.Vector;

public final class StringUtil {

	public static String[] split(String orgStr, String flag) {
		String[] strArr = null;
		Vector sVector = new Vector();
		int pos1 = 0;
		// The separator is matched literally, not as a regex, and empty pieces are kept. E.g.
		// split("a,,b", ",") gives [a, "", b], and a string without the separator gives one
		// element.
		int pos2 = orgStr.indexOf(flag);
		while ((pos2 < orgStr.length()) && (pos2 != -1)) {
			sVector.addElement(orgStr.substring(pos1, pos2));
			pos1 = pos2 + flag.length();
			pos2 = orgStr.indexOf(flag, pos2 + flag.length());
		}
		// The last piece starts right after the final separator, or at 0 if there is none.
		sVector.addElement(orgStr.substring(pos1));

		strArr = new String[sVector.size()];
		for (int i = 0; i < sVector.size(); i++) {
			strArr[i] = (String) sVector.elementAt(i);
		}
		return strArr;
	}

	public static boolean isEmpty(String str) {
		return ((str == null) || (str.length() == 0));
	}

	public static boolean isBlank(String str) {
		// Blank also covers text that is only whitespace, unlike isEmpty.
		return ((str == null) || "".equals(str.trim()));
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	// Keeps the first and last 50 characters of texts longer than 100
	public static String truncateLongText(String input) {
		String tmp;
		if (isBlank(input)) {
			tmp = "";
		} else {
			// E.g. a 120-character text becomes its characters 0–49 followed by 70–119, 100 in
			// all.
			if (input.length() > 100) {
				try {
					tmp = input.substring(0, 50);
					tmp += input.substring(input.length() - 50);
				} catch (Exception e) {
					AppLog.errorWithThrowable("E", "e", e);
					tmp = input;
				}
			} else {
				tmp = input;
			}
		}
		return tmp;
	}
}
