package com.prileno.wifilocating.map.bmap;

/**
 * Shows the query result on the UI thread, unless the map is already gone.
 */
final class QueryResultRunnable implements Runnable {
    final MapNearAPActivity activity;

    QueryResultRunnable(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.baiduMap != null) {
            this.activity.showQueryResult();
        }
    }
}
