package com.prileno.wifilocating.adwords;

import android.location.Location;

import com.prileno.wifilocating.ui.activity.support.AccessPoint;

/**
 * Keeps the position located for the current access point as the settings' "lat,lng"
 * (read back by MapManager.getTempLatitude/getTempLongitude).
 */
public final class ApRepository {

    private final AppPreferences prefs;

    public ApRepository(AppPreferences prefs) {
        this.prefs = prefs;
    }

    /** A null location or access point clears the stored position. */
    public final void insertApLocationDefault(Location location, AccessPoint ap) {
        if (location == null || ap == null) {
            prefs.setLatLng("");
            return;
        }
        prefs.setLatLng(location.getLatitude() + "," + location.getLongitude());
    }
}
