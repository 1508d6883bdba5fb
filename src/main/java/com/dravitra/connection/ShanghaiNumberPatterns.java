package com.dravitra.connection;

import java.util.ArrayList;

final class ShanghaiNumberPatterns extends ArrayList<String> {

  ShanghaiNumberPatterns() {
    // Portal host, followed by the account patterns it serves
    add("wlan.sh.chntel.com");

    // Letters match in either case; CH accounts are 11 characters, W accounts 12.
    add("^(C|c)(H|h)[0-9]{9}$");
    add("^(W|w)(1|2|9)[0-9]{10}$");
  }
}
