/*
 * Notifies GoogleLocator's listeners without a fix, using the same steps as GoogleLocationCallback
 * but with the location held at null.
 */
package com.prileno.wifilocating.map.google;

import android.location.Location;

import com.prileno.wifilocating.util.AppState;

final class GoogleConnectionFailedListener implements com.google.android.gms.common.d {
    final GoogleLocator locator;

    GoogleConnectionFailedListener(GoogleLocator locator) {
        this.locator = locator;
    }

    @Override
    public final void b() {
        // Because location stays null, the cached fix fields and AppState are left alone:
        // pendingListener is discarded without being called, and listener, if set, receives null.
        Location location = null;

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
