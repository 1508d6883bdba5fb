/*
 * Lists a portal host at index 0, then anchored patterns for 11-digit accounts; the last two
 * entries are not grouped with the lines of the same prefix.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class MacauNumberPatterns extends ArrayList<String> {

  MacauNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.am.chntel.com");

    this.add("^189486[8-9][0-9]{4}$");
    this.add("^153381[5-7][0-9]{4}$");
    this.add("^153448[0-9][0-9]{4}$");
    this.add("^153635[0-9][0-9]{4}$");
    this.add("^153843[4-6][0-9]{4}$");
    this.add("^180638[0-9][0-9]{4}$");
    this.add("^180639[0-1][0-9]{4}$");
    this.add("^153637[0-9][0-9]{4}$");
    this.add("^180636[0-9][0-9]{4}$");
  }
}
