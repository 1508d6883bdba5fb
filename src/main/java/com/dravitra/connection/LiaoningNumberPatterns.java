/*
 * Builds a list whose element 0 is a portal host name, followed by anchored regular expressions
 * for 11-digit account numbers. Many prefixes are assembled from several narrower lines, so the
 * set of numbers a prefix accepts is the union of those lines.
 */
package com.dravitra.connection;

import java.util.ArrayList;

final class LiaoningNumberPatterns extends ArrayList<String> {

  LiaoningNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.ln.chntel.com");

    this.add("^189009[0-9][0-9]{4}$");
    this.add("^18904[0-2][0-9][0-9]{4}$");
    this.add("^189049[0-9][0-9]{4}$");
    this.add("^189098[0-9][0-9]{4}$");
    this.add("^18940[0-6][0-9][0-9]{4}$");
    // 18940 is covered piecewise: sixth digits 0 to 6 and 8 to 9 match in full, but 189407 matches
    // only with a seventh digit of 5 to 9. So 18940741234 is not matched.
    this.add("^189407[5-9][0-9]{4}$");
    this.add("^18940[8-9][0-9][0-9]{4}$");
    this.add("^18941[0-3][0-9][0-9]{4}$");
    this.add("^189414[0-5][0-9]{4}$");
    this.add("^18941[5-8][0-9][0-9]{4}$");
    this.add("^189419[3-9][0-9]{4}$");
    this.add("^189427[5-9][0-9]{4}$");
    this.add("^15304[0-2][0-9][0-9]{4}$");
    this.add("^153049[0-9][0-9]{4}$");
    this.add("^153098[0-9][0-9]{4}$");
    this.add("^15326[1-2][0-9][0-9]{4}$");
    this.add("^15330[8-9][0-9][0-9]{4}$");
    this.add("^153311[2-9][0-9]{4}$");
    this.add("^153509[0-9][0-9]{4}$");
    this.add("^1535118[0-9]{4}$");
    this.add("^15382[0-2][0-9][0-9]{4}$");
    this.add("^180024[0-9][0-9]{4}$");
    this.add("^18004[0-2][0-9][0-9]{4}$");
    this.add("^180049[0-9][0-9]{4}$");
    this.add("^180098[0-9][0-9]{4}$");
    this.add("^180189[0-9][0-9]{4}$");
    this.add("^180400[0-5][0-9]{4}$");
    this.add("^180401[0-9][0-9]{4}$");
    this.add("^180410[0-5][0-9]{4}$");
    this.add("^180411[0-9][0-9]{4}$");
    this.add("^180412[0-6][0-9]{4}$");
    // One line covers three prefixes, 180413, 180414 and 180415, each with a seventh digit of 0 to
    // 2.
    this.add("^18041[3-5][0-2][0-9]{4}$");
    this.add("^180416[0-6][0-9]{4}$");
    this.add("^180417[0-2][0-9]{4}$");
    this.add("^180418[0-9][0-9]{4}$");
    // This pair leaves a gap in 180419: seventh digits 3 to 5 are not matched, so 18041941234
    // fails.
    this.add("^180419[0-2][0-9]{4}$");
    this.add("^180419[6-9][0-9]{4}$");
    this.add("^180426[0-9][0-9]{4}$");
    this.add("^180427[0-5][0-9]{4}$");
    this.add("^180429[0-5][0-9]{4}$");
    this.add("^180988[8-9][0-9]{4}$");
    this.add("^13304[0-2][0-9][0-9]{4}$");
    this.add("^133049[0-9][0-9]{4}$");
    this.add("^133098[0-9][0-9]{4}$");
    this.add("^13314[0-2][0-9][0-9]{4}$");
    this.add("^13322[1-4][0-9][0-9]{4}$");
    this.add("^13324[0-2][0-9][0-9]{4}$");
    // The bracket in the fourth position spans 13332, 13342 and 13352, each with a sixth digit of
    // 1 to 4.
    this.add("^133[3-5]2[1-4][0-9][0-9]{4}$");
    this.add("^13354[0-2][0-9][0-9]{4}$");
    this.add("^13358[6-9][0-9][0-9]{4}$");
    this.add("^13364[1-2][0-9][0-9]{4}$");
    this.add("^13372[8-9][0-9][0-9]{4}$");
    this.add("^13384[1-2][0-9][0-9]{4}$");
    this.add("^13386[7-8][0-9][0-9]{4}$");
    this.add("^133878[0-9][0-9]{4}$");
    this.add("^13390[0-5][0-9][0-9]{4}$");
    this.add("^13394[1-2][0-9][0-9]{4}$");
    this.add("^181024[0-9][0-9]{4}$");
    this.add("^18104[0-2][0-9][0-9]{4}$");
    this.add("^181049[0-9][0-9]{4}$");
    this.add("^181098[0-9][0-9]{4}$");
  }
}
