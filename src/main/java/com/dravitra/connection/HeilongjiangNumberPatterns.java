/*
 * Builds an ordered list of strings when constructed: a portal host name at index 0, then regular
 * expressions that each match one block of 11-digit account numbers. Every pattern is anchored at
 * both ends and spells out exactly eleven digits, so a longer or shorter string never matches.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class HeilongjiangNumberPatterns extends ArrayList<String> {

  HeilongjiangNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.hl.chntel.com");

    // This is a fixed prefix, one free digit and four free digits, so 18903601234 matches but the
    // ten-digit 1890361234 does not.
    this.add("^189036[0-9][0-9]{4}$");
    this.add("^18904[5-6][0-9][0-9]{4}$");
    this.add("^189048[0-1][0-9]{4}$");
    this.add("^189048[4-9][0-9]{4}$");
    this.add("^18944[5-6][0-9][0-9]{4}$");
    this.add("^18945[0-9][0-9][0-9]{4}$");
    this.add("^18946[0-4][0-9][0-9]{4}$");
    this.add("^153036[0-9][0-9]{4}$");
    this.add("^15304[5-6][0-9][0-9]{4}$");
    this.add("^153048[0-9][0-9]{4}$");
    this.add("^15326[5-6][0-9][0-9]{4}$");
    this.add("^1533111[0-9]{4}$");
    this.add("^15331[8-9][0-9][0-9]{4}$");
    this.add("^153445[0-9][0-9]{4}$");
    this.add("^153446[0-5][0-9]{4}$");
    this.add("^180036[0-9][0-9]{4}$");
    this.add("^18004[5-6][0-9][0-9]{4}$");
    this.add("^18045[0-9][0-9][0-9]{4}$");
    this.add("^180887[0-9][0-9]{4}$");
    this.add("^133036[0-9][0-9]{4}$");
    this.add("^13304[5-6][0-9][0-9]{4}$");
    this.add("^133048[0-9][0-9]{4}$");
    this.add("^133136[0-9][0-9]{4}$");
    this.add("^13314[5-6][0-9][0-9]{4}$");
    // The bracket in the fourth position covers three prefixes at once, 13329, 13339 and 13349,
    // each followed by a sixth digit of 3 to 5.
    this.add("^133[2-4]9[3-5][0-9][0-9]{4}$");
    this.add("^13351[0-4][0-9][0-9]{4}$");
    this.add("^13351[6-9][0-9][0-9]{4}$");
    this.add("^133525[0-9][0-9]{4}$");
    this.add("^133545[0-9][0-9]{4}$");
    this.add("^13359[5-9][0-9][0-9]{4}$");
    this.add("^133[8-9]4[5-6][0-9][0-9]{4}$");
    this.add("^181036[0-9][0-9]{4}$");
    this.add("^18104[5-6][0-9][0-9]{4}$");
  }
}
