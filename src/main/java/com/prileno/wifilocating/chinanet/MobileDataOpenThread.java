/*
 * Moves the device from WiFi to mobile data before the account fetch and reports the result to the
 * activity's handler. It waits for WiFi to go off, then for mobile data to be connecting or
 * connected; if data is already up, MSG_STARTED_MOBILE is sent. On Lollipop and later it asks the
 * user to enable data by hand. Below that it enables data itself and sends MSG_STARTED_MOBILE, or
 * MSG_OPEN_MOBILE_NET_FAILED when enabling throws and the foreground attempt fails.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Build;

import com.prileno.wifilocating.ui.activity.support.ApMagicStat;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.util.ActivityForegrounder;
import com.prileno.wifilocating.util.WifiUtils;

final class MobileDataOpenThread extends Thread {

    final ChinaNetAutoConnectActivity activity;

    MobileDataOpenThread(ChinaNetAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 先等待WIFI断开
        int retry = 0;
        // Each pass sleeps 500 ms before checking, and retry++ runs only while the earlier tests
        // hold. That gives at most 11 sleeps, about 5.5 s, ended early when the activity is
        // destroyed.
        do {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // 忽略中断，继续等待
            }
        } while (!activity.destroyed && activity.wifiManager.isWifiEnabled() && retry++ < 10);

        if (activity.destroyed) {
            return;
        }

        // 再等待手机网络有操作状态
        retry = 0;
        // Same bound as the WiFi wait: at most 11 half-second sleeps until data is connecting or
        // connected.
        do {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // 忽略中断，继续等待
            }
        } while (!activity.destroyed && !WifiUtils.isMobileConnectingOrConnected() && retry++ < 10);

        if (activity.destroyed) {
            return;
        }

        // Data is already up, so nothing is switched on here and connecting stays unset.
        if (WifiUtils.isMobileConnectingOrConnected()) {
            activity.logger.appendLog("mobile connection is already opened!");
            activity.handler.sendEmptyMessage(
                    ChinaNetStatusHandler.MSG_STARTED_MOBILE);
            return;
        }
        // 5.0 及以上提示用户手动开启移动网络
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // UI线程弹出提示
            activity.handler.sendEmptyMessage(
                    ChinaNetStatusHandler.MSG_START_MOBILE_NET_TIPS);
            return;
        }
        try {
            activity.logger.appendLog("do open mobile connection");
            // 尝试开启移动网络
            WifiUtils.setMobileDataEnabled(true);
            // connecting records that this flow turned data on, so restoreWifiState later turns it
            // off again.
            activity.connecting = true;
            if (CoopFeatureFlags.isNYjcxEnabled()) {
                ApMagicStat.setEnabled(true);
            }
            activity.handler.sendEmptyMessage(
                    ChinaNetStatusHandler.MSG_STARTED_MOBILE);
        } catch (final Exception e) {
            // Fallback机制：切到前台再尝试
            if (!ActivityForegrounder.foreground(activity, 1)) {
                // Sent only when foreground(activity, 1) returns false; otherwise this thread
                // sends nothing.
                activity.handler.sendEmptyMessage(
                        ChinaNetStatusHandler.MSG_OPEN_MOBILE_NET_FAILED);
            }
        }
    }
}
