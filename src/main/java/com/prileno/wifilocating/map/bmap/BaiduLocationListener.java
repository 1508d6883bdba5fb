package com.prileno.wifilocating.map.bmap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.prileno.wifilocating.map.MapConfig;
import com.prileno.wifilocating.map.MapProvider;

final class BaiduLocationListener implements BDLocationListener {
    final BaiduLocationManager manager;

    BaiduLocationListener(BaiduLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceiveLocation(BDLocation loc) {
        this.manager.clearLocating();
        try {
            if (loc != null &&
                    (MapConfig.fixedLatitude != 0.0 || MapConfig.fixedLongitude != 0.0)) {
                loc.setLatitude(MapConfig.fixedLatitude);
                loc.setLongitude(MapConfig.fixedLongitude);
            }
            if (loc != null && loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0) {
                MapConfig.getProvider().recordLocation(MapProvider.Baidu, loc.getLatitude(), loc.getLongitude());
            }
        } catch (Exception e) {
        }
        // Dispatch runs even for null so waiting listeners are told the locate failed.
        this.manager.dispatchLocation(loc);
    }

    @Override
    public final void onReceivePoi(BDLocation loc) {
        if (this.manager.poiCallback != null) {
            this.manager.poiCallback.onEventWithData(loc);
            // The POI callback is one-shot and is cleared after it is used.
            this.manager.poiCallback = null;
        }
    }
}
