/*
 * Builds a fixed list whose first entry is a host name and whose remaining entries are anchored
 * regular expressions, each matching an eleven-digit number.
 */
package com.dravitra.connection;

import java.util.ArrayList;

/**
 * The XZ phone patterns to use
 */
final class XzPhonePatterns extends ArrayList<String> {
    XzPhonePatterns() {
	super();
	add("wlan.xz.carrier.example");
	// Six fixed digits, one free digit and four more make eleven, so 18908912345 matches.
	add("^189089[0-9][0-9]{4}$"); // 189089
	add("^189890[0-9][0-9]{4}$"); // 189890
	add("^189899[0-9][0-9]{4}$"); // 189899

	add("^1533133[0-9]{4}$"); // 1533133
	add("^1533137[0-9]{4}$"); // 1533137
	add("^153489[0-9][0-9]{4}$"); // 153489

	add("^180089[0-9][0-9]{4}$"); // 180089
	add("^180769[0-9][0-9]{4}$"); // 180769
	add("^180890[0-9][0-9]{4}$"); // 180890
	add("^180899[0-9][0-9]{4}$"); // 180899

	add("^133089[0-9][0-9]{4}$"); // 133089
	add("^133225[0-9][0-9]{4}$"); // 133225
	add("^133980[0-9][0-9]{4}$"); // 133980
	add("^181089[0-9][0-9]{4}$"); // 181089
    }
}
