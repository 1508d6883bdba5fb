/*
 * Produces a list whose first element is a portal host name and whose remaining elements are
 * anchored regular expressions for 11-digit account numbers. Some blocks are narrowed digit by
 * digit, so several consecutive lines together describe one prefix.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class InnerMongoliaNumberPatterns extends ArrayList<String> {

  InnerMongoliaNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.nm.chntel.com");

    this.add("^189047[0-9][0-9]{4}$");
    this.add("^189048[2-3][0-9]{4}$");
    this.add("^18947[0-9][0-9][0-9]{4}$");
    this.add("^153047[0-9][0-9]{4}$");
    this.add("^153260[0-9][0-9]{4}$");
    this.add("^15326[7-9][0-9][0-9]{4}$");
    this.add("^1533103[0-9]{4}$");
    this.add("^15332[7-9][0-9][0-9]{4}$");
    this.add("^15334[7-9][0-9][0-9]{4}$");
    this.add("^15335[5-6][0-9][0-9]{4}$");
    this.add("^15344[0-2][0-9][0-9]{4}$");
    this.add("^153528[0-9][0-9]{4}$");
    this.add("^15354[8-9][0-9][0-9]{4}$");
    this.add("^15374[6-9][0-9][0-9]{4}$");
    this.add("^15384[7-8][0-9][0-9]{4}$");
    this.add("^15389[7-8][0-9][0-9]{4}$");
    this.add("^15391[0-2][0-9][0-9]{4}$");
    this.add("^153947[0-9][0-9]{4}$");
    this.add("^180047[0-9][0-9]{4}$");
    this.add("^180048[2-3][0-9]{4}$");
    // From here to the 18047[8-9] pattern, each sixth digit of 18047 has its own limit on the
    // seventh. After 180470 only 0 to 6 is allowed, so 18047061234 matches and 18047071234 does
    // not.
    this.add("^180470[0-6][0-9]{4}$");
    this.add("^180471[0-9][0-9]{4}$");
    this.add("^180472[0-8][0-9]{4}$");
    this.add("^180473[0-6][0-9]{4}$");
    this.add("^180474[0-4][0-9]{4}$");
    this.add("^180475[0-5][0-9]{4}$");
    this.add("^180476[0-7][0-9]{4}$");
    this.add("^180477[0-9][0-9]{4}$");
    this.add("^18047[8-9][0-4][0-9]{4}$");
    this.add("^180482[0-3][0-9]{4}$");
    this.add("^180483[0-1][0-9]{4}$");
    this.add("^180483[8-9][0-9]{4}$");
    this.add("^133047[0-9][0-9]{4}$");
    this.add("^133103[0-9][0-9]{4}$");
    this.add("^13314[7-8][0-9][0-9]{4}$");
    // The fourth-position bracket covers 13327, 13337 and 13347, each with a sixth digit of 0 or
    // 1.
    this.add("^133[2-4]7[0-1][0-9][0-9]{4}$");
    this.add("^13354[7-8][0-9][0-9]{4}$");
    this.add("^133[8-9]4[7-8][0-9][0-9]{4}$");
    this.add("^18104[7-8][0-9][0-9]{4}$");
    // Across the 18147 lines the seventh digit is held to 0 or 1, except after 1814740 and
    // 1814780, where only 0 is allowed. 18147410000 therefore fails.
    this.add("^18147[0-3][0-1][0-9]{4}$");
    this.add("^1814740[0-9]{4}$");
    this.add("^18147[5-7][0-1][0-9]{4}$");
    this.add("^1814780[0-9]{4}$");
    this.add("^181479[0-1][0-9]{4}$");
    this.add("^18148[2-3]0[0-9]{4}$");
  }
}
