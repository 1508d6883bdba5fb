/*
 * Runs on the UI thread after a poiNearby timeout. Unless the activity is destroyed, it empties
 * the poi list and redraws the results.
 */
package com.prileno.wifilocating.map.bmap;

import org.json.JSONArray;

final class PoiNearbyTimeoutTask implements Runnable {
    final LocateTimeoutThread timeoutThread;

    PoiNearbyTimeoutTask(LocateTimeoutThread timeoutThread) {
        this.timeoutThread = timeoutThread;
    }

    @Override
    public final void run() {
        if (!this.timeoutThread.activity.destroyed) {
            this.timeoutThread.activity.poiResults = new JSONArray();
            this.timeoutThread.activity.showSearchResults();
        }
    }
}
