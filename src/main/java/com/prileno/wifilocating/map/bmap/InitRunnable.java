package com.prileno.wifilocating.map.bmap;

import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;

/**
 * Runs after onCreate: fills the map's ad container with the banner when banners are switched on.
 */
final class InitRunnable implements Runnable {
    final MapNearAPActivity activity;

    InitRunnable(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (CoopFeatureFlags.isBbxBannerEnabled()) {
            this.activity.initHandler.post(new NearbyBannerTask(this.activity));
        }
    }
}
