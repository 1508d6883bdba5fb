package com.prileno.wifilocating.map.bmap;

import com.prileno.wifilocating.map.MapManager;

/**
 * Starts one locating round through the Baidu locator. The round is numbered by locateCounter, so
 * the callback can drop the fix of an older round.
 */
final class LocateThread extends Thread {
    final MapNearAPActivity activity;
    final int round;

    LocateThread(MapNearAPActivity activity) {
        this.activity = activity;
        this.round = MapNearAPActivity.locateCounter;
    }

    @Override
    public final void run() {
        this.activity.statusFlags.setState("locating");
        MapManager manager = MapManager.getInstance();
        if (manager == null) {
            manager = new MapManager(this.activity.getApplicationContext());
        }
        this.activity.statusListener = new LocateCallback(this.activity, this.round);
        manager.baiduLocator.addListener(this.activity.statusListener);
        manager.baiduLocator.requestLocationNow();
    }
}
