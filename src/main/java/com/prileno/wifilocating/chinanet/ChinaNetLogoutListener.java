/*
 * Dialer listener created for the logout broadcast receiver, which reacts only to logout status
 * and ignores every other callback. When logout reports status 101 or 102, it posts a
 * ChinaNetLogoutReleaseTask to the given handler, so api.release() runs on that handler's thread
 * and not inside the callback.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Handler;

import com.nordetra.api.ctwifi.CtWifiApi;
import com.nordetra.api.ctwifi.CtWifiApi.IDialerListener;

final class ChinaNetLogoutListener implements IDialerListener {

    final ChinaNetAutoConnectActivity.LogoutBroadcastReceiver receiver;
    final Handler handler;
    final CtWifiApi api;

    ChinaNetLogoutListener(ChinaNetAutoConnectActivity.LogoutBroadcastReceiver receiver,
                           Handler handler, CtWifiApi api) {
        this.receiver = receiver;
        this.handler = handler;
        this.api = api;
    }

    @Override
    public void onLoginResult(int result) {
    }

    @Override
    public void onLoginStatusMessage(int status, int curStep, int totalStep) {
    }

    @Override
    public void onLogoutStatusMessage(int status) {
        // Only these two status codes trigger the release; any other logout status leaves the API
        // untouched.
        if (status == 101 ||
                status == 102) {
            handler.post(new ChinaNetLogoutReleaseTask(this));
        }
    }

    @Override
    public void onLicenceStateMessage(int i) {
    }

    @Override
    public void onConnectionLost() {
    }
}
