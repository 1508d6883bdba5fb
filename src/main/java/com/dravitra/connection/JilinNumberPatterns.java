/*
 * Creates a list holding a portal host name at index 0 followed by anchored regular expressions
 * for 11-digit account numbers. Some prefixes are split over several lines that each allow only
 * part of the seventh digit's range.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class JilinNumberPatterns extends ArrayList<String> {

  JilinNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.jl.chntel.com");

    this.add("^18904[3-4][0-9][0-9]{4}$");
    this.add("^18943[0-9][0-9][0-9]{4}$");
    this.add("^18946[5-7][0-9][0-9]{4}$");
    this.add("^15304[3-4][0-9][0-9]{4}$");
    this.add("^15326[3-4][0-9][0-9]{4}$");
    this.add("^15330[6-7][0-9][0-9]{4}$");
    this.add("^1533110[0-9]{4}$");
    this.add("^153443[0-9][0-9]{4}$");
    this.add("^15354[5-7][0-9][0-9]{4}$");
    this.add("^18004[3-4][0-9][0-9]{4}$");
    this.add("^18043[0-1][0-9][0-9]{4}$");
    // From 180432 through 180439, each sixth digit gets two lines that allow a seventh digit of 0
    // to 2 or 5 to 6 only. So 18043221234 matches while 18043241234 is left out.
    this.add("^180432[0-2][0-9]{4}$");
    this.add("^180432[5-6][0-9]{4}$");
    this.add("^180433[0-2][0-9]{4}$");
    this.add("^180433[5-6][0-9]{4}$");
    this.add("^180434[0-2][0-9]{4}$");
    this.add("^180434[5-6][0-9]{4}$");
    this.add("^180435[0-2][0-9]{4}$");
    this.add("^180435[5-6][0-9]{4}$");
    this.add("^180436[0-2][0-9]{4}$");
    this.add("^180436[5-6][0-9]{4}$");
    this.add("^180437[0-2][0-9]{4}$");
    this.add("^180437[5-6][0-9]{4}$");
    this.add("^180438[0-2][0-9]{4}$");
    this.add("^180438[5-6][0-9]{4}$");
    this.add("^180439[0-2][0-9]{4}$");
    this.add("^180439[5-6][0-9]{4}$");
    this.add("^180886[0-9][0-9]{4}$");
    this.add("^13304[3-4][0-9][0-9]{4}$");
    this.add("^133143[0-9][0-9]{4}$");
    this.add("^13321[4-5][0-9][0-9]{4}$");
    this.add("^13324[3-4][0-9][0-9]{4}$");
    this.add("^13331[4-7][0-9][0-9]{4}$");
    this.add("^13341[4-5][0-9][0-9]{4}$");
    this.add("^133515[0-9][0-9]{4}$");
    this.add("^13353[1-2][0-9][0-9]{4}$");
    this.add("^133543[0-9][0-9]{4}$");
    this.add("^13364[3-6][0-9][0-9]{4}$");
    this.add("^133[8-9]4[3-4][0-9][0-9]{4}$");
    this.add("^18104[3-4][0-9][0-9]{4}$");
    // A seventh digit of 1 to 9 leaves out the 1814300 block: 18143001234 fails and 18143011234
    // matches.
    this.add("^181430[1-9][0-9]{4}$");
  }
}
