/*
 * Receives fixes from the Baidu location client and applies the global MapManager coordinate
 * override when one is set. It then lets MapManager pick the map for that point and passes the fix
 * to the owning manager for dispatch.
 */
package com.prileno.wifilocating.map.bmap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.map.MapType;

final class BaiduLocationListener implements BDLocationListener {
    final BaiduLocationManager manager;

    BaiduLocationListener(BaiduLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceiveLocation(BDLocation loc) {
        this.manager.clearLocating();
        try {
            // A nonzero offsetLatitude or offsetLongitude replaces both coordinates of the fix
            // outright. An offset of (0.0, 0.0) leaves the fix untouched.
            if (loc != null &&
                    (MapManager.offsetLatitude != 0.0 || MapManager.offsetLongitude != 0.0)) {
                loc.setLatitude(MapManager.offsetLatitude);
                loc.setLongitude(MapManager.offsetLongitude);
            }
            if (loc != null && loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0) {
                MapManager.getInstance().autoSwitchMap(MapType.Baidu, loc.getLatitude(), loc.getLongitude());
            }
        } catch (Exception e) {
        }
        // This call sits outside the try, so listeners are still notified if the override or the
        // map switch throws, and also when loc is null.
        this.manager.dispatchLocation(loc);
    }

    @Override
    public final void onReceivePoi(BDLocation loc) {
        // The poi callback is one-shot and is cleared after a single delivery.
        if (this.manager.poiCallback != null) {
            this.manager.poiCallback.onEventWithData(loc);
            this.manager.poiCallback = null;
        }
    }
}
