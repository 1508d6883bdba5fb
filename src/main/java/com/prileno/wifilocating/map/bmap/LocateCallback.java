package com.prileno.wifilocating.map.bmap;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.NoOpCallback;

/**
 * Gets the fix of one locating round of the nearby map: moves the map to it and queries the
 * access points around it. A missing fix (null) ends the round with the query error.
 */
final class LocateCallback extends NoOpCallback {
    final MapNearAPActivity activity;
    final int round;

    LocateCallback(MapNearAPActivity activity, int round) {
        this.activity = activity;
        this.round = round;
    }

    @Override
    public final void onEventWithData(final Object data) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFix(data);
            }
        });
    }

    final void onFix(Object data) {
        // A newer round or a closed screen makes this fix stale.
        if (this.round != MapNearAPActivity.locateCounter || this.activity.baiduMap == null) {
            return;
        }
        BDLocation location = data instanceof BDLocation ? (BDLocation) data : null;
        if (location != null && location.getLatitude() > 1.0 && location.getLongitude() > 1.0) {
            this.activity.myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            this.activity.statusFlags.setState("locEnd");
            this.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(this.activity.myLocation));
            // The query around the user's own location also asks for the network they are on.
            AccessPoint current = AppState.getInstance().getAccessPoint();
            this.activity.filterSsid = current == null ? "" : current.ssid;
            this.activity.filterBssid = current == null ? "" : current.bssid;
            this.activity.queryNearby(this.activity.myLocation);
        } else {
            this.activity.statusFlags.setState("locErr");
            this.activity.showError(R.string.act_mapnearap_query_failed);
            Toast.makeText(this.activity, R.string.act_mapnearap_query_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
