/*
 * Runnable that asks CoopFeatureFlags to show a banner in the nearby map screen's ad container
 * view, using the map banner id. It makes no checks of its own.
 */
package com.prileno.wifilocating.map.bmap;

import com.elbebex.coop.utils.AdIds;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;

final class NearbyBannerTask implements Runnable {
    final MapNearAPActivity activity;

    NearbyBannerTask(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CoopFeatureFlags.showCoopPopup(this.activity, this.activity.findViewById(R.id.act_map_nearby_adcontainer), AdIds.banner_map);
    }
}
