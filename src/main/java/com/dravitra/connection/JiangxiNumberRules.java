/*
 * Builds an ordered list whose index 0 is a host name and whose remaining entries are regular
 * expressions anchored with ^ and $, each matching an eleven-digit string by its prefix and digit
 * ranges.
 */
package com.dravitra.connection;

import java.util.ArrayList;

@SuppressWarnings("serial")
final class JiangxiNumberRules extends ArrayList<String> {
    JiangxiNumberRules() {
        // First entry is the WLAN host, the rest are phone number patterns
        add("wlan.jx.chntel.com");
        add("^189070[0-9][0-9]{4}$");
        add("^189079[0-9][0-9]{4}$");
        add("^18942[2-3][0-9][0-9]{4}$");
        add("^18970[0-9][0-9][0-9]{4}$");
        add("^18979[0-9][0-9][0-9]{4}$");
        add("^153070[0-9][0-9]{4}$");
        add("^153079[0-9][0-9]{4}$");
        add("^1533775[0-9]{4}$");
        add("^153479[0-9][0-9]{4}$");
        add("^15350[0-4][0-9][0-9]{4}$");
        add("^15374[2-3][0-9][0-9]{4}$");
        add("^15387[7-9][0-9][0-9]{4}$");
        add("^15390[7-8][0-9][0-9]{4}$");
        add("^15397[8-9][0-9][0-9]{4}$");
        add("^180070[0-9][0-9]{4}$");
        add("^180079[0-9][0-9]{4}$");
        add("^18046[6-8][0-9][0-9]{4}$");
        add("^18070[0-5][0-9][0-9]{4}$");
        add("^18079[0-9][0-9][0-9]{4}$");
        add("^133070[0-9][0-9]{4}$");
        add("^133079[0-9][0-9]{4}$");
        add("^133170[0-9][0-9]{4}$");
        add("^133179[0-9][0-9]{4}$");
        add("^13319[3-4][0-9][0-9]{4}$");
        // The class in the fourth place covers 1332, 1333 and 1334 at once, so 13330012345
        // matches.
        add("^133[2-4]0[0-1][0-9][0-9]{4}$");
        add("^13361[6-7][0-9][0-9]{4}$");
        add("^133670[0-9][0-9]{4}$");
        add("^133679[0-9][0-9]{4}$");
        add("^133870[0-9][0-9]{4}$");
        add("^133879[0-9][0-9]{4}$");
        add("^133970[0-9][0-9]{4}$");
        add("^133979[0-9][0-9]{4}$");
        add("^181070[0-9][0-9]{4}$");
        add("^181079[0-9][0-9]{4}$");
        add("^18170[0-1][0-9][0-9]{4}$");
        add("^181705[0-4][0-9]{4}$");
        add("^18170[7-8][0-9][0-9]{4}$");
        // Here the range sits in the seventh digit: 18179, then any digit, then 0 to 2, so
        // 18179520000 matches but 18179530000 does not.
        add("^18179[0-9][0-2][0-9]{4}$");
    }
}
