/*
 * Handles the SDK's offline result for the check service. On success it releases the SDK. On
 * failure it can remove the saved network with the expected SSID and disconnect Wi-Fi. In every
 * case it stops the service afterward.
 */
package com.elbebex.wifilocating.cmcc;

import android.net.wifi.WifiConfiguration;

import com.b.a.a.api.ResultCallback;
import com.b.a.a.api.ResultCode;
import com.b.a.a.api.WlanSdk;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.WifiUtils;

final class OfflineCallback implements ResultCallback {
    OfflineCallback(CMCCCheckService service, boolean removeNetworkOnFail) {
        this.service = service;
        this.removeNetworkOnFail = removeNetworkOnFail;
    }

    @Override
    public final void onResult(ResultCode result) {
        switch (result) {
            case Success:
                WlanSdk.release();
                service.logger.appendLog("offline Success");
                break;

            case Failed:
                // Only done when the service asked for it. A missing config, or networkId -1,
                // skips the removal but still disconnects.
                if (removeNetworkOnFail) {
                    WifiConfiguration config = WifiUtils
                            .findConfigBySsid("CMCC");
                    if (config != null && config.networkId != -1) {
                        GlobalApplication.getInstance().getWifiManager()
                                .removeNetwork(config.networkId);
                    }
                    WifiUtils.disconnectWifi();
                }
                service.logger.appendLog("offline Failed");
                break;

            default:
                break;
        }
        // Runs for every result, including codes not matched above, so the service ends once any
        // offline attempt reports back.
        service.stopSelf();
    }

    private final CMCCCheckService service;
    final boolean removeNetworkOnFail;
}
