package com.elbebex.wifilocating.cmcc;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.api.StateCallback;

/**
 * Logs the reachability state; the Available check has no effect on the flow.
 */
final class ReachabilityCallback2 implements StateCallback {
    ReachabilityCallback2(CMCCCheckService service) {
        this.service = service;
    }

    @Override
    public final void onStateChanged(AccessPointState status) {
        String str = CMCCCheckService.TAG;
        new StringBuilder().append("reachabilityCallback status:").append(status)
                .toString();
        AccessPointState.Available.equals(status);
    }

    private final CMCCCheckService service;
}
