/*
 * Builds a list of a portal host name followed by anchored regular expressions for 11-digit
 * account numbers.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class NingxiaNumberPatterns extends ArrayList<String> {

  NingxiaNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.nx.chntel.com");

    this.add("^189095[0-9][0-9]{4}$");
    this.add("^18995[0-4][0-9][0-9]{4}$");
    this.add("^153095[0-9][0-9]{4}$");
    this.add("^1533792[0-9]{4}$");
    this.add("^153495[0-9][0-9]{4}$");
    // 153496 is split by its seventh digit into 0 to 1 or 7 to 9, so 15349651234 fails.
    this.add("^153496[0-1][0-9]{4}$");
    this.add("^153496[7-9][0-9]{4}$");
    this.add("^153789[0-9][0-9]{4}$");
    this.add("^15379[5-6][0-9][0-9]{4}$");
    this.add("^180095[0-9][0-9]{4}$");
    this.add("^18095[1-5][0-9][0-9]{4}$");
    this.add("^133095[0-9][0-9]{4}$");
    this.add("^133235[0-9][0-9]{4}$");
    this.add("^133695[0-9][0-9]{4}$");
    this.add("^133895[0-9][0-9]{4}$");
    this.add("^181095[0-9][0-9]{4}$");
    this.add("^18195[0-5][0-9][0-9]{4}$");
  }
}
