package com.prileno.wifilocating.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.MonitorApp;
import com.elbebex.wifilocating.common.config.TrafficMonitorConfig;

import java.util.ArrayList;

/**
 * Run when the server sends a new version of the monitored-app list (TrafficMonitorConfig): for
 * each monitored package that is installed it stores the traffic its uid has used so far and the
 * time, so the traffic of the new monitoring period is counted from this point. Entries of the
 * previous list are dropped.
 */
public final class ConfigUpdater {

    private static final String PREF_NAME = "monapp_traffic";

    public final void update(Context context) {
        ArrayList<MonitorApp> apps = ConfigHolder.getInstance(context).getManager()
                .getConf(TrafficMonitorConfig.class).getMonApps();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        long now = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        for (MonitorApp app : apps) {
            try {
                int uid = packageManager.getApplicationInfo(app.packageName, 0).uid;
                editor.putLong(app.packageName + "_bytes", TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid));
                editor.putLong(app.packageName + "_time", now);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, nothing to count
            }
        }
        editor.commit();
    }
}
