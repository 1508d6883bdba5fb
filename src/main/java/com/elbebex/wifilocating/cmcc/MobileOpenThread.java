/*
 * Runs off the UI thread to bring mobile data up once Wi-Fi is off, then reports to the activity's
 * handler. It polls every 500 ms, first until Wi-Fi is disabled and then until mobile is
 * connecting or connected. Each wait is capped at 11 sleeps, about 5.5 s, and the thread quits as
 * soon as the activity is destroyed. If mobile is up it posts 17 with the mode. On API 21 and
 * later it posts 23 to ask the user to enable mobile data. Otherwise it turns mobile data on
 * itself and posts 17.
 */
package com.elbebex.wifilocating.cmcc;

import android.os.Build;
import android.os.Message;

import com.prileno.wifilocating.adwords.LogManager;
import com.prileno.wifilocating.ui.activity.support.ApMagicStat;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.util.ActivityForegrounder;
import com.prileno.wifilocating.util.WifiUtils;

final class MobileOpenThread
        extends Thread {
    MobileOpenThread(CMCCAutoConnectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public final void run() {
        int i = 0;
        // wait until wifi is off, at most 11 rounds
        while (true) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
            }
            if (activity.destroyed || !activity.wifiManager.isWifiEnabled()) {
                break;
            }
            // The post-increment caps the loop: checks at i = 0 through 9 pass, so the 11th
            // failing round breaks.
            if (i++ >= 10) {
                break;
            }
        }
        if (activity.destroyed) {
            return;
        }
        int j = 0;
        // wait until the mobile connection comes up, at most 11 rounds
        while (true) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
            }
            if (activity.destroyed
                    || WifiUtils.isMobileConnectingOrConnected()) {
                break;
            }
            if (j++ >= 10) {
                break;
            }
        }
        if (activity.destroyed) {
            return;
        }
        // The second wait ends either because mobile came up or because it timed out; enabling is
        // only skipped in the first case.
        if (WifiUtils.isMobileConnectingOrConnected()) {
            LogManager logger = activity.logger;
            logger.appendLog("mobile connection is already opened!");
            Message message = Message.obtain(
                    activity.handler, 17);
            message.arg1 = mode;
            activity.handler.sendMessage(message);
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            activity.handler.sendEmptyMessage(23);
            return;
        }

        try {
            LogManager logger = activity.logger;
            logger.appendLog("do open mobile connection");
            WifiUtils.setMobileDataEnabled(true);
            // Marks that mobile data was turned on by this thread rather than found already on.
            activity.mobileNetOpened = true;
            if (CoopFeatureFlags.isNYjcxEnabled()) {
                ApMagicStat.setEnabled(true);
            }
            Message message = Message.obtain(activity.handler, 17);
            message.arg1 = mode;
            activity.handler.sendMessage(message);

        } catch (Exception e) {
            // Maps mode 1 to 1, mode 2 to 2 and anything else to 0. If bringing the activity
            // forward fails, 18 is posted with arg1 0. The handler then reports failure if mobile
            // is not connected, and with mode 0 it only logs if mobile is connected.
            int foregroundMode = 1 != mode ? 2 == mode ? 2 : 0 : 1;
            if (!ActivityForegrounder.foreground(activity, foregroundMode)) {
                activity.handler.sendEmptyMessage(18);
            }
        }
    }

    private final CMCCAutoConnectActivity activity;
    final int mode;
}
