package com.prileno.wifilocating.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.NetworkMonitor;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.support.widget.AppWidgetProviderUtils;
import com.prileno.wifilocating.ui.support.widget.HotWordsCache;
import com.prileno.wifilocating.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the home-screen widgets: their Wi-Fi and mobile-data switch buttons, and a redraw when
 * the Wi-Fi or the connection changes.
 */
public final class AppWidgetReceiver extends BroadcastReceiver {

    public static final String ACTION_WIFI_SWITCH = "com.prileno.wifilocating.appwidget.WIFISWITCH";
    public static final String ACTION_GPRS_SWITCH = "com.prileno.wifilocating.appwidget.GPRSSWITCH";

    /** What the widgets show: [0] the connected AP's name, [1] Wi-Fi on ("1"), [2] mobile data on ("1"). */
    public static final List<String> widgetStatus = new ArrayList<String>();

    public static synchronized void loadWidgetStatus(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String apName = "";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (wifiManager.isWifiEnabled() && info != null && info.getNetworkId() != -1 && info.getSSID() != null) {
            apName = AccessPoint.normalizeSsid(info.getSSID());
        } else if (wifiManager.isWifiEnabled() && GlobalApplication.getInstance().getAppPreferences().isNoticeFreeApInDesktop()) {
            ScanResult open = findOpenNetwork(context, wifiManager);
            if (open != null) {
                apName = context.getString(R.string.found_free_ap, open.SSID);
            }
        }
        widgetStatus.clear();
        widgetStatus.add(apName);
        widgetStatus.add(wifiManager.isWifiEnabled() ? "1" : "0");
        widgetStatus.add(NetworkMonitor.getInstance(context).isMobileDataEnabled() ? "1" : "0");
    }

    /** The first open network of the last scan, or null. */
    public static ScanResult findOpenNetwork(Context context, WifiManager wifiManager) {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result.SSID != null && result.SSID.length() > 0 && new AccessPoint(context, result).security == 0) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_WIFI_SWITCH.equals(action)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
        } else if (ACTION_GPRS_SWITCH.equals(action)) {
            try {
                WifiUtils.setMobileDataEnabled(!NetworkMonitor.getInstance(context).isMobileDataEnabled());
            } catch (Exception e) {
                // the system has no switch for mobile data
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            HotWordsCache.startRequestThread(context);
        }
        loadWidgetStatus(context);
        AppWidgetProviderUtils.broadcastUpdateAll(context);
    }
}
