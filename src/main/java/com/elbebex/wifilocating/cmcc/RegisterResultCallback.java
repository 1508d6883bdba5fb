/*
 * Handles the SDK register result for the connect activity. Success posts 11 to start a connection
 * attempt. Failure retries registration while sdkRegisterCount is below 3 and otherwise posts 10.
 * Other codes are ignored.
 */
package com.elbebex.wifilocating.cmcc;

import com.prileno.wifilocating.adwords.LogManager;
import com.b.a.a.api.ResultCallback;
import com.b.a.a.api.ResultCode;

final class RegisterResultCallback implements ResultCallback {
    RegisterResultCallback(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ResultCode result) {
        LogManager logger = activity.logger;
        logger.appendLog("register result:" + result);
        switch (result) {
            case Success:
                activity.handler.sendEmptyMessage(11);
                break;

            case Failed:
                // Counts 0, 1 and 2 retry; at 3 it posts 10, which cancels the timeout and closes
                // mobile data.
                if (activity.sdkRegisterCount < 3) {
                    activity.registerSdk();
                } else {
                    activity.handler.sendEmptyMessage(10);
                }
                break;

            default:
                break;
        }
    }

    private final CMCCAutoConnectActivity activity;
}
