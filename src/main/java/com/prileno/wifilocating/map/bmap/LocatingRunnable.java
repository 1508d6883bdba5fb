package com.prileno.wifilocating.map.bmap;

/**
 * Shows the locating message if locating is still running when it fires, so a quick fix shows no
 * message at all.
 */
final class LocatingRunnable implements Runnable {
    final MapNearAPActivity activity;

    LocatingRunnable(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.statusFlags.isState("locating")) {
            this.activity.showLocating();
        }
    }
}
