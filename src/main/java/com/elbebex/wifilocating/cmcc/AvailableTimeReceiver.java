/*
 * Counts down a stored allowance of available time by one on each update broadcast, and stops once
 * the device is off the expected network or the allowance is used up. The broadcasts come from an
 * alarm whose PendingIntent uses request code 103 and the update action. Stopping cancels that
 * alarm and unregisters this receiver from the application object, and the two are always done
 * together.
 */
package com.elbebex.wifilocating.cmcc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elbebex.wifilocating.common.config.CmccConf;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.prileno.wifilocating.adwords.LogManager;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.WifiUtils;

final class AvailableTimeReceiver extends BroadcastReceiver {
    LogManager logger = LogManager.getInstance("cmcc_debug");

    /**
     * Rebuilds a PendingIntent matching the alarm's one (same request code 103 and action),
     * because AlarmManager.cancel only removes alarms whose PendingIntent matches;
     * FLAG_CANCEL_CURRENT also cancels any existing matching PendingIntent.
     */
    private static void cancelUpdateAlarm(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 103,
                new Intent("com.prileno.wifilocating.cmcc.UPDATE_TIME"),
                PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .cancel(pendingIntent);
    }

    public final void onReceive(Context context, Intent intent) {
        if ("com.prileno.wifilocating.cmcc.UPDATE_TIME"
                .equals(intent.getAction())) {
            WifiManager wifiManager = GlobalApplication
                    .getInstance().getWifiManager();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Stops when Wi-Fi is off, or when connection info exists and its unquoted SSID
            // differs from the expected name; a null WifiInfo with Wi-Fi on falls through and
            // keeps counting.
            if ((!wifiManager.isWifiEnabled())
                    || ((wifiInfo != null) && (!WifiUtils.stripQuotes(
                    wifiInfo.getSSID()).equals("CMCC")))) {
                logger.appendLog("is not cmcc,stop update time");
                cancelUpdateAlarm(context);
                // Unregisters from the application object, so the receiver has to have been
                // registered on that same context.
                GlobalApplication.getInstance().unregisterReceiver(this);
                return;
            }
            CmccConf conf = ConfigHolder
                    .getInstance(context.getApplicationContext()).getManager()
                    .getConf(CmccConf.class);
            // One unit per broadcast: a stored 3 becomes 2, then 1, then 0, and the next broadcast
            // reads 0 and stops.
            int availableTime = conf.getAvailableTime();
            if (availableTime <= 0) {
                logger.appendLog("avilable time:" + availableTime
                        + " ,stop update time");
                cancelUpdateAlarm(context);
                GlobalApplication.getInstance().unregisterReceiver(this);
                return;
            }
            conf.updateAvailableTime(availableTime - 1);
            logger.appendLog("update available time to:" + (availableTime - 1));
        }
    }
}
