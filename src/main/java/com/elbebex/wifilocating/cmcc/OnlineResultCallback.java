/*
 * Turns the SDK's online result into a message for the connect activity's handler. Success posts
 * 12, already logged in posts 21 to re-check status, network bad posts 22, expired or required
 * registration posts 14, and anything else posts 13.
 */
package com.elbebex.wifilocating.cmcc;

import com.prileno.wifilocating.adwords.LogManager;
import com.b.a.a.api.ResultCallback;
import com.b.a.a.api.ResultCode;

final class OnlineResultCallback implements ResultCallback {
    OnlineResultCallback(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ResultCode result) {
        LogManager logger = activity.logger;
        logger.appendLog("online result:" + result);
        switch (result) {
            case Success:
                activity.handler.sendEmptyMessage(12);
                break;

            case AlreadyLogin:
                activity.handler.sendEmptyMessage(21);
                break;

            case NetworkBad:
                activity.handler.sendEmptyMessage(22);
                return;
            case RegisterExpired:
            // Both registration cases go back to registerSdk through message 14; a successful
            // registration then posts 11 and starts a new connection attempt.
            case RequireRegister:
                activity.handler.sendEmptyMessage(14);
                break;
            default:
                activity.handler.sendEmptyMessage(13);
                break;
        }
        return;
    }

    private final CMCCAutoConnectActivity activity;
}
