/*
 * Handles the check service's SDK register result: success logs and goes on to checkStatus, and
 * any other code stops the service.
 */
package com.elbebex.wifilocating.cmcc;

import com.prileno.wifilocating.adwords.LogManager;
import com.b.a.a.api.ResultCallback;
import com.b.a.a.api.ResultCode;

final class ServiceRegisterCallback implements ResultCallback {
    ServiceRegisterCallback(CMCCCheckService service) {
        this.service = service;
    }

    @Override
    public final void onResult(ResultCode result) {
        LogManager logger = service.logger;
        logger.appendLog("service register result:" + result);
        switch (result) {
            case Success:
                logger.appendLog("---------------SDK register success---------");
                service.checkStatus();
                break;

            default:
                // Every code other than Success ends the service here, including codes the switch
                // does not name.
                service.stopSelf();
                break;
        }
    }

    private final CMCCCheckService service;
}
