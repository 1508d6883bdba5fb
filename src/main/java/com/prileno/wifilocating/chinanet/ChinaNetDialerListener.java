/*
 * Receives login callbacks from CtWifiApi for the auto-connect activity. It turns each login
 * result into a success or failure message on the activity's handler, so the outcome is processed
 * on the handler's thread rather than inside the callback. Status, logout and licence callbacks
 * are only written to the activity's log, and a lost connection is ignored.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Message;

import com.nordetra.api.ctwifi.CtWifiApi.IDialerListener;

final class ChinaNetDialerListener implements IDialerListener {

    final ChinaNetAutoConnectActivity activity;

    ChinaNetDialerListener(ChinaNetAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(int result) {
        activity.logger.appendLog("onLoginResult:" + result);
        // Result 0 is success, and every code other than 0 or -1 is failure. For -1, isLogined()
        // is asked again and decides: for example, -1 with isLogined() true sends
        // MSG_LOGIN_SUCCESS.
        if (result == 0) {
            //登录成功
            activity.handler.sendMessage(Message.obtain(activity.handler,
                    ChinaNetStatusHandler.MSG_LOGIN_SUCCESS));
        } else if (result == -1) {
            //再次判断是否已登录
            if (activity.wifiApi.isLogined()) {
                activity.handler.sendMessage(Message.obtain(activity.handler,
                        ChinaNetStatusHandler.MSG_LOGIN_SUCCESS));
            } else {
                activity.handler.sendMessage(Message.obtain(activity.handler,
                        ChinaNetStatusHandler.MSG_LOGIN_FAIL));
            }
        } else {
            //登录失败
            activity.handler.sendMessage(Message.obtain(activity.handler,
                    ChinaNetStatusHandler.MSG_LOGIN_FAIL));
        }
    }

    @Override
    public void onLoginStatusMessage(int status, int curStep, int totalStep) {
        activity.logger.appendLog("onLoginStatusMessage:" + status
                + " curStep:" + curStep + " totalStep:" + totalStep);
    }

    @Override
    public void onLogoutStatusMessage(int status) {
        activity.logger.appendLog("onLogoutStatusMessage:" + status);
    }

    @Override
    public void onLicenceStateMessage(int status) {
        activity.logger.appendLog("onLicenceStateMessage:" + status);
    }

    @Override
    public void onConnectionLost() {

    }
}
