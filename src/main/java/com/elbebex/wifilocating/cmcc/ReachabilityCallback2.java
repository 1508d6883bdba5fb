package com.elbebex.wifilocating.cmcc;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.api.StateCallback;

/**
 * Reachability callback of the check service; it does nothing with the state.
 */
final class ReachabilityCallback2 implements StateCallback {
    ReachabilityCallback2(CMCCCheckService service) {
        this.service = service;
    }

    @Override
    public final void onStateChanged(AccessPointState status) {
    }

    private final CMCCCheckService service;
}
