/*
 * State callback handed to SDK registration by the activity; it ignores every access point state
 * change and only holds the activity.
 */
package com.elbebex.wifilocating.cmcc;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.api.StateCallback;

final class ReachabilityCallback implements StateCallback {

    ReachabilityCallback(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(AccessPointState status) {
        // 状态变化时不做处理
    }

    final CMCCAutoConnectActivity activity;

}
