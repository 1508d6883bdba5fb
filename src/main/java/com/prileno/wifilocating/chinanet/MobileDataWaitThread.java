/*
 * Polls once a second, up to 15 times, for a connected mobile network, then always sends
 * MSG_OPEN_MOBILE_NET_FAILED. The handler rechecks the connection itself and either reruns the
 * permit check or gives up.
 */
package com.prileno.wifilocating.chinanet;

import com.prileno.wifilocating.util.WifiUtils;

final class MobileDataWaitThread extends Thread {

    final ChinaNetStatusHandler owner;

    MobileDataWaitThread(ChinaNetStatusHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int count = 0;
        while (15 > count) {
            if (WifiUtils.isMobileConnected()) {
                break;
            }
            count++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // 忽略中断，继续等待
            }
        }
        owner.sendEmptyMessage(ChinaNetStatusHandler.MSG_OPEN_MOBILE_NET_FAILED);
    }
}
