package com.prileno.wifilocating.map.bmap;

import android.os.Handler;

/**
 * Main-thread handler of the nearby map, used for the work posted once the screen is created.
 */
final class InitHandler extends Handler {
    final MapNearAPActivity activity;

    InitHandler(MapNearAPActivity activity) {
        this.activity = activity;
    }
}
