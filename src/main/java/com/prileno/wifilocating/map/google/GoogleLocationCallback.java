/*
 * Receives Google fixes for GoogleLocator, applies the coordinate override and the map
 * auto-switch, then updates the cached state and the listeners.
 */
package com.prileno.wifilocating.map.google;

import android.location.Location;

import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.map.MapType;

final class GoogleLocationCallback implements com.google.android.gms.location.d {
    final GoogleConnectionCallbacks connection;

    GoogleLocationCallback(GoogleConnectionCallbacks connection) {
        this.connection = connection;
    }

    /**
     * Stops the locator first. Nonzero MapManager offsets replace both coordinates: offsets (31.2,
     * 0) give longitude 0, so the zero check then skips autoSwitchMap. Exceptions in this block
     * are ignored, so the notification below still runs.
     */
    @Override
    public final void a(Location location) {
        this.connection.locator.stop();
        try {
            // 调整为解决偏移的经纬度
            if (location != null && (MapManager.offsetLatitude != 0 || MapManager.offsetLongitude != 0)) {
                location.setLatitude(MapManager.offsetLatitude);
                location.setLongitude(MapManager.offsetLongitude);
            }

            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                MapManager.getInstance().autoSwitchMap(MapType.Google, location.getLatitude(), location.getLongitude());
            }

        } catch (Exception e) {
        }

        // Only the first fix after start fills lastLocation and lastFixTime, which start uses for
        // its 30-second reuse check. pendingListener runs at most once and is cleared even on
        // null, while listener is called every time, null included.
        GoogleLocator locator = this.connection.locator;
        if (locator.awaitingFix && location != null) {
            locator.lastFixTime = System.currentTimeMillis();
            locator.lastLocation = location;
            locator.awaitingFix = false;
        }

        if (location != null) {
            AppState.getInstance().setLocation(location);
        }

        if (locator.pendingListener != null) {
            if (location != null) {
                locator.pendingListener.onResult(location);
            }
            locator.pendingListener = null;
        }

        if (locator.listener != null) {
            if (location == null) {
                locator.listener.onResult(null);
            } else {
                locator.listener.onResult(location);
            }
        }
    }
}
