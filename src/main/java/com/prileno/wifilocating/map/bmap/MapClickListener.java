package com.prileno.wifilocating.map.bmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

/**
 * A tap on the map outside a marker closes the access point popup.
 */
final class MapClickListener implements BaiduMap.OnMapClickListener {
    final MapNearAPActivity activity;

    MapClickListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapClick(LatLng point) {
        this.activity.baiduMap.hideInfoWindow();
        this.activity.dismissDialog();
    }
}
