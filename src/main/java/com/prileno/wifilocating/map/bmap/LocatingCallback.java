package com.prileno.wifilocating.map.bmap;

import com.prileno.wifilocating.util.NoOpCallback;

/**
 * location result callback
 */
final class LocatingCallback extends NoOpCallback {
    final APAddrModActivity activity;

    LocatingCallback(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEventWithData(Object obj) {
        // The fix may arrive off the main thread, so it is posted to the UI handler before any
        // view is touched.
        this.activity.uiHandler.post(new LocationResultTask(this, obj));
    }
}
