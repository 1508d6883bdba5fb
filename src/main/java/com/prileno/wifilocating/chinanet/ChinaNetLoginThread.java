/*
 * Calls CtWifiApi.login on a separate thread with the stored account, the password and a fixed
 * timeout value of 10, so the blocking call stays off the caller's thread. run posts no message of
 * its own.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Handler;

import com.nordetra.api.ctwifi.CtWifiApi;

final class ChinaNetLoginThread extends Thread {

    private String account;
    private String password;
    private CtWifiApi api;
    private int timeout;
    private Handler handler;

    public ChinaNetLoginThread(Handler handler, CtWifiApi api,
                               String account, String password) {
        this.account = account;
        this.password = password;
        this.api = api;
        this.timeout = 10;
        this.handler = handler;
    }

    @Override
    public void run() {
        api.login(account, password, timeout);
    }
}
