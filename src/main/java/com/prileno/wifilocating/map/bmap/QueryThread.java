package com.prileno.wifilocating.map.bmap;

/**
 * Runs the nearby access point query off the UI thread; the query posts its result itself.
 */
final class QueryThread extends Thread {
    final MapNearAPActivity activity;
    final double lat;
    final double lng;

    QueryThread(MapNearAPActivity activity, double lat, double lng) {
        this.activity = activity;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public final void run() {
        this.activity.queryAccessPoints(this.lat, this.lng);
    }
}
