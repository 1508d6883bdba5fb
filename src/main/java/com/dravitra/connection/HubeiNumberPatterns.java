/*
 * Fills a list in its constructor with a portal host name first and then anchored regular
 * expressions, each describing a range of 11-digit account numbers for that host. Anyone iterating
 * the list sees the host first and then the patterns in the order they were added. The host sits
 * at index 0, so reordering the adds would move it.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class HubeiNumberPatterns extends ArrayList<String> {

  HubeiNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.hb.chntel.com");

    this.add("^18907[1-2][0-9][0-9]{4}$");
    this.add("^189086[0-9][0-9]{4}$");
    this.add("^189346[0-9][0-9]{4}$");
    this.add("^189421[0-9][0-9]{4}$");
    this.add("^189429[0-9][0-9]{4}$");
    this.add("^189639[0-9][0-9]{4}$");
    this.add("^1897[1-2][0-9][0-9][0-9]{4}$");
    this.add("^18986[0-9][0-9][0-9]{4}$");
    this.add("^18995[5-9][0-9][0-9]{4}$");
    this.add("^15307[1-2][0-9][0-9]{4}$");
    this.add("^153086[0-9][0-9]{4}$");
    this.add("^15327[0-9][0-9][0-9]{4}$");
    this.add("^15334[0-2][0-9][0-9]{4}$");
    this.add("^15335[7-9][0-9][0-9]{4}$");
    this.add("^15337[1-4][0-9][0-9]{4}$");
    this.add("^1533782[0-9]{4}$");
    this.add("^15342[2-9][0-9][0-9]{4}$");
    // These three lines carve 153466 by its seventh digit, allowing only 0, 1, 2, 4 or 6, so
    // 15346631234 is not matched.
    this.add("^153466[0-2][0-9]{4}$");
    this.add("^1534664[0-9]{4}$");
    this.add("^1534666[0-9]{4}$");
    this.add("^15347[0-2][0-9][0-9]{4}$");
    this.add("^153745[0-9][0-9]{4}$");
    this.add("^15377[0-2][0-9][0-9]{4}$");
    this.add("^15377[5-6][0-9][0-9]{4}$");
    this.add("^15387[0-2][0-9][0-9]{4}$");
    this.add("^15391[5-6][0-9][0-9]{4}$");
    this.add("^15392[7-9][0-9][0-9]{4}$");
    this.add("^18007[1-2][0-9][0-9]{4}$");
    this.add("^180086[0-9][0-9]{4}$");
    this.add("^18040[5-6][0-9][0-9]{4}$");
    this.add("^18062[0-9][0-9][0-9]{4}$");
    this.add("^18064[0-2][0-9][0-9]{4}$");
    // 18071 is split around a gap: the sixth digit may be 0 to 5 here or 7 to 9 on the next line,
    // so no 180716 number matches.
    this.add("^18071[0-5][0-9][0-9]{4}$");
    this.add("^18071[7-9][0-9][0-9]{4}$");
    this.add("^18086[0-6][0-9][0-9]{4}$");
    this.add("^13307[1-2][0-9][0-9]{4}$");
    this.add("^133086[0-9][0-9]{4}$");
    this.add("^133105[0-9][0-9]{4}$");
    this.add("^13317[1-2][0-9][0-9]{4}$");
    this.add("^133175[0-9][0-9]{4}$");
    this.add("^13329[7-9][0-9][0-9]{4}$");
    this.add("^133374[0-9][0-9]{4}$");
    this.add("^13339[7-9][0-9][0-9]{4}$");
    this.add("^13343[4-5][0-9][0-9]{4}$");
    this.add("^13349[7-9][0-9][0-9]{4}$");
    this.add("^13367[1-2][0-9][0-9]{4}$");
    this.add("^13377[8-9][0-9][0-9]{4}$");
    this.add("^133852[0-9][0-9]{4}$");
    this.add("^13387[1-2][0-9][0-9]{4}$");
    this.add("^13387[5-6][0-9][0-9]{4}$");
    this.add("^13396[0-1][0-9][0-9]{4}$");
    this.add("^13397[1-2][0-9][0-9]{4}$");
    this.add("^18107[1-2][0-9][0-9]{4}$");
    this.add("^181086[0-9][0-9]{4}$");
    this.add("^18120[4-5][0-9][0-9]{4}$");
    this.add("^18162[5-9][0-9][0-9]{4}$");
    this.add("^18164[0-2][0-9][0-9]{4}$");
    // This pattern limits the seventh digit, not the sixth, so 18171950000 matches but 18171960000
    // fails because 6 is outside 0 to 5.
    this.add("^18171[0-9][0-5][0-9]{4}$");
  }
}
