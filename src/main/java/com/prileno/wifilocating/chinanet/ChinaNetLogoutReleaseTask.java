/*
 * Runnable posted by ChinaNetLogoutListener; when run, it releases that listener's CtWifiApi on
 * the handler's thread.
 */
package com.prileno.wifilocating.chinanet;

final class ChinaNetLogoutReleaseTask implements Runnable {

    final ChinaNetLogoutListener owner;

    ChinaNetLogoutReleaseTask(ChinaNetLogoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.api.release();
    }
}
