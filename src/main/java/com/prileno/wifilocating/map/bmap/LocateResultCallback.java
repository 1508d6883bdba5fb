/*
 * One-shot callback armed by BaiduLocationManager.startLocating. It caches the next fix under the
 * key "b" in WifiLocationCache and records it for the current access point through ApRepository.
 * The fix is paired with the access point only when that point's ssid and bssid still match the
 * ones the manager stored when locating began. Otherwise a default insert with nulls is made.
 */
package com.prileno.wifilocating.map.bmap;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.elbebex.wifilocating.cache.WifiLocationCache;
import com.prileno.wifilocating.adwords.ApRepository;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.NoOpCallback;

/**
 * helper, stores the located position for the current access point
 */
final class LocateResultCallback extends NoOpCallback {
    final BaiduLocationManager manager;
    final String ssid;

    LocateResultCallback(BaiduLocationManager manager, String ssid) {
        this.manager = manager;
        this.ssid = ssid;
    }

    @Override
    public final void onEventWithData(Object obj) {
        try {
            BDLocation loc = (BDLocation) obj;
            AccessPoint ap = AppState.getInstance().getAccessPoint();
            // The cache write needs both a fix and a current access point, but the access point
            // does not have to match.
            if (loc != null && ap != null) {
                // record location
                WifiLocationCache.getInstance().saveLocation("b", String.valueOf(loc.getLatitude()),
                        String.valueOf(loc.getLongitude()), loc.getAddrStr());
            }

            // insert location
            ApRepository mApRepository = GlobalApplication.getInstance().getApRepository();
            // If the network changed between request and reply, for example to a different bssid,
            // nulls are inserted so the fix is not paired with the wrong point.
            if (ap == null || loc == null || !this.manager.ssid.equals(ap.ssid)
                    || !this.manager.bssid.equals(ap.bssid)) {
                mApRepository.insertApLocationDefault(null, null);
                return;
            }

            // The fix is copied into a platform Location with an empty provider, which also
            // becomes the app-wide current location.
            Location location = new Location("");
            location.setLatitude(loc.getLatitude());
            location.setLongitude(loc.getLongitude());
            AppState.getInstance().setLocation(location);
            mApRepository.insertApLocationDefault(location, ap);
        } catch (Exception e) {
        }
    }
}
