/*
 * Fills a list with a portal host name at index 0 and then anchored regular expressions, each
 * matching exactly eleven digits. Several prefixes are built from lines that restrict the seventh
 * digit, so only part of such a block matches.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class ShanxiNumberPatterns extends ArrayList<String> {

  ShanxiNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.sx.chntel.com");

    this.add("^18903[4-5][0-9][0-9]{4}$");
    this.add("^18935[0-4][0-9][0-9]{4}$");
    this.add("^15303[4-5][0-9][0-9]{4}$");
    this.add("^1533102[0-9]{4}$");
    this.add("^1533107[0-9]{4}$");
    this.add("^153330[0-9][0-9]{4}$");
    this.add("^15333[4-6][0-9][0-9]{4}$");
    this.add("^15340[6-9][0-9][0-9]{4}$");
    // These four lines admit 153434 only with a seventh digit of 0, 1, 3, 4, 6 or 8, so
    // 15343421234 does not match.
    this.add("^153434[0-1][0-9]{4}$");
    this.add("^153434[3-4][0-9]{4}$");
    this.add("^1534346[0-9]{4}$");
    this.add("^1534348[0-9]{4}$");
    this.add("^153435[0-9][0-9]{4}$");
    this.add("^15364[5-9][0-9][0-9]{4}$");
    this.add("^15383[4-6][0-9][0-9]{4}$");
    this.add("^15386[7-9][0-9][0-9]{4}$");
    this.add("^153885[0-9][0-9]{4}$");
    this.add("^15392[5-6][0-9][0-9]{4}$");
    this.add("^180034[3-9][0-9]{4}$");
    this.add("^180035[0-9][0-9]{4}$");
    this.add("^180349[0-4][0-9]{4}$");
    this.add("^180350[0-7][0-9]{4}$");
    this.add("^180351[0-9][0-9]{4}$");
    // One line covers 180352, 180353 and 180354, each limited to a seventh digit of 0 to 5.
    this.add("^18035[2-4][0-5][0-9]{4}$");
    this.add("^180355[0-6][0-9]{4}$");
    this.add("^180356[0-4][0-9]{4}$");
    this.add("^180357[0-5][0-9]{4}$");
    this.add("^180358[0-8][0-9]{4}$");
    this.add("^180359[0-5][0-9]{4}$");
    // The fourth-position bracket folds 13303 and 13313 into one line, each with a sixth digit of
    // 4 or 5.
    this.add("^133[0-1]3[4-5][0-9][0-9]{4}$");
    this.add("^13327[4-5][0-9][0-9]{4}$");
    this.add("^13333[4-5][0-9][0-9]{4}$");
    this.add("^133[5-6]3[4-5][0-9][0-9]{4}$");
    this.add("^133[8-9]3[4-5][0-9][0-9]{4}$");
    this.add("^1810340[0-9]{4}$");
    this.add("^1810344[0-9]{4}$");
    this.add("^181034[6-9][0-9]{4}$");
    this.add("^181035[0-9][0-9]{4}$");
    // The 18134 and 18135 lines pin the seventh digit to 0, 0 to 1 or 0 to 2, so only small slices
    // of each block match.
    this.add("^1813490[0-9]{4}$");
    this.add("^181350[0-1][0-9]{4}$");
    this.add("^181351[0-2][0-9]{4}$");
    this.add("^18135[2-4]0[0-9]{4}$");
    this.add("^181355[0-1][0-9]{4}$");
    this.add("^181358[0-2][0-9]{4}$");
  }
}
