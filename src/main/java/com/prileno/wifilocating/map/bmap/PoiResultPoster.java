/*
 * Callback that passes any poi result, null included, to the activity's UI handler as a
 * PoiResultTask.
 */
package com.prileno.wifilocating.map.bmap;

import com.prileno.wifilocating.util.NoOpCallback;

/**
 * poi result callback
 */
final class PoiResultPoster extends NoOpCallback {
    final APAddrModActivity activity;

    PoiResultPoster(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEventWithData(Object obj) {
        this.activity.uiHandler.post(new PoiResultTask(this, obj));
    }
}
