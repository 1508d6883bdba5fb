/*
 * Builds a list with a portal host name at index 0 and then anchored regular expressions for
 * 11-digit account numbers. Some lines use two adjacent brackets to cover several prefixes at
 * once.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class XinjiangNumberPatterns extends ArrayList<String> {

  XinjiangNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.xj.chntel.com");

    this.add("^189099[0-9][0-9]{4}$");
    this.add("^18935[7-9][0-9][0-9]{4}$");
    this.add("^189638[0-9][0-9]{4}$");
    this.add("^18997[5-9][0-9][0-9]{4}$");
    this.add("^18999[0-9][0-9][0-9]{4}$");
    this.add("^153099[0-9][0-9]{4}$");
    this.add("^1533793[0-9]{4}$");
    this.add("^153379[6-8][0-9]{4}$");
    this.add("^153499[0-9][0-9]{4}$");
    this.add("^15352[5-7][0-9][0-9]{4}$");
    this.add("^153849[0-9][0-9]{4}$");
    this.add("^153899[0-9][0-9]{4}$");
    this.add("^180099[0-9][0-9]{4}$");
    this.add("^18016[8-9][0-9][0-9]{4}$");
    this.add("^180348[0-9][0-9]{4}$");
    this.add("^18040[7-9][0-9][0-9]{4}$");
    this.add("^180828[0-9][0-9]{4}$");
    this.add("^180839[0-9][0-9]{4}$");
    // Two brackets combine here, the fifth digit 4 to 6 and the sixth 8 to 9, giving six prefixes:
    // 180948, 180949, 180958, 180959, 180968 and 180969. For example, 18095912345 matches.
    this.add("^1809[4-6][8-9][0-9][0-9]{4}$");
    this.add("^18097[5-9][0-9][0-9]{4}$");
    this.add("^18099[0-9][0-9][0-9]{4}$");
    this.add("^133099[0-9][0-9]{4}$");
    this.add("^133190[0-9][0-9]{4}$");
    this.add("^13319[7-9][0-9][0-9]{4}$");
    this.add("^13325[5-6][0-9][0-9]{4}$");
    this.add("^13345[3-4][0-9][0-9]{4}$");
    this.add("^13364[7-9][0-9][0-9]{4}$");
    this.add("^133690[0-9][0-9]{4}$");
    this.add("^133696[0-9][0-9]{4}$");
    this.add("^13369[8-9][0-9][0-9]{4}$");
    this.add("^133797[0-9][0-9]{4}$");
    this.add("^133949[0-9][0-9]{4}$");
    this.add("^133990[0-9][0-9]{4}$");
    this.add("^133997[0-9][0-9]{4}$");
    this.add("^133999[0-9][0-9]{4}$");
    this.add("^181099[0-9][0-9]{4}$");
    this.add("^18116[8-9][0-9][0-9]{4}$");
    this.add("^181348[0-9][0-9]{4}$");
    this.add("^18140[7-9][0-9][0-9]{4}$");
    this.add("^181469[0-9][0-9]{4}$");
    this.add("^181499[0-9][0-9]{4}$");
    this.add("^18167[8-9][0-9][0-9]{4}$");
    this.add("^1819[4-5][8-9][0-9][0-9]{4}$");
    // 18196 is split around sixth digits 5 to 7, which neither this line nor the next matches, so
    // 18196512345 fails.
    this.add("^18196[0-4][0-9][0-9]{4}$");
    this.add("^18196[8-9][0-9][0-9]{4}$");
    this.add("^18197[5-9][0-9][0-9]{4}$");
    // The sixth digit stops at 7, leaving 181998 and 181999 unmatched.
    this.add("^18199[0-7][0-9][0-9]{4}$");
  }
}
