/*
 * Builds an ordered list of strings: index 0 holds a host name and every later entry is an
 * anchored regular expression matching exactly eleven digits, so code reading it must treat index
 * 0 apart from the patterns.
 */
package com.dravitra.connection;

import java.util.ArrayList;

@SuppressWarnings("serial")
final class GuangxiNumberRules extends ArrayList<String> {
    GuangxiNumberRules() {
        // First entry is the WLAN host, the rest are phone number patterns
        add("wlan.gx.chntel.com");
        // Example: 18907, then 7 or 8, then five digits, so 18907712345 matches but 18907612345
        // does not.
        add("^18907[7-8][0-9][0-9]{4}$");
        add("^18934[7-9][0-9][0-9]{4}$");
        add("^1897[7-8][0-9][0-9][0-9]{4}$");
        add("^15307[7-8][0-9][0-9]{4}$");
        add("^1533785[0-9]{4}$");
        add("^1533789[0-9]{4}$");
        add("^15347[7-8][0-9][0-9]{4}$");
        add("^18007[7-8][0-9][0-9]{4}$");
        add("^18070[6-9][0-9][0-9]{4}$");
        add("^18074[7-9][0-9][0-9]{4}$");
        add("^18076[3-7][0-9][0-9]{4}$");
        add("^18077[0-9][0-9][0-9]{4}$");
        add("^18078[0-7][0-9][0-9]{4}$");
        add("^13307[7-8][0-9][0-9]{4}$");
        add("^13317[6-8][0-9][0-9]{4}$");
        add("^13321[6-7][0-9][0-9]{4}$");
        add("^13324[7-8][0-9][0-9]{4}$");
        add("^13347[5-6][0-9][0-9]{4}$");
        add("^13367[5-8][0-9][0-9]{4}$");
        add("^13377[0-4][0-9][0-9]{4}$");
        add("^133877[0-9][0-9]{4}$");
        add("^133936[0-9][0-9]{4}$");
        add("^13397[7-8][0-9][0-9]{4}$");
        add("^18107[7-8][0-9][0-9]{4}$");
        add("^181546[0-9][0-9]{4}$");
        add("^181747[0-9][0-9]{4}$");
        add("^18176[0-5][0-9][0-9]{4}$");
        add("^181767[0-9][0-9]{4}$");
        add("^181770[0-5][0-9]{4}$");
        add("^18177[1-6][0-9][0-9]{4}$");
    }
}
