package com.prileno.wifilocating.service.notify;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elbebex.wifilocating.core.noti.WifiNotifier;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;

import java.util.Calendar;

/**
 * The app's one background handler for the Wi-Fi notification and the power-saving rules.
 * Messages: 1 the show-info setting changed and 6 a connection was checked (both redraw the
 * notification); 2 watch for no access point around and turn Wi-Fi off after the set minutes,
 * 3 stop that; 5 the power-saving strategy changed, so the rules are applied again.
 */
public final class NotificationHandler extends Handler {

    private static final int MSG_ZERO_AP_CHECK = 100;
    private static final int MSG_HOUR_CHECK = 101;
    private static final long MINUTE = 60 * 1000L;

    private static NotificationHandler instance;

    private NotificationHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized NotificationHandler getInstance() {
        if (instance == null) {
            instance = new NotificationHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        GlobalApplication app = GlobalApplication.getInstance();
        AppPreferences settings = app.getAppPreferences();
        switch (msg.what) {
            case 1:
            case 6:
                WifiNotifier.getInstance(app).refresh();
                break;
            case 2:
                removeMessages(MSG_ZERO_AP_CHECK);
                if (settings.getCloseWifiPerZeroap() > 0) {
                    sendEmptyMessageDelayed(MSG_ZERO_AP_CHECK, settings.getCloseWifiPerZeroap() * MINUTE);
                }
                break;
            case 3:
                removeMessages(MSG_ZERO_AP_CHECK);
                break;
            case 5:
                sendEmptyMessage(settings.getCloseWifiPerZeroap() > 0 ? 2 : 3);
                removeMessages(MSG_HOUR_CHECK);
                sendEmptyMessage(MSG_HOUR_CHECK);
                break;
            case MSG_ZERO_AP_CHECK: {
                WifiManager wifiManager = app.getWifiManager();
                if (wifiManager.isWifiEnabled() && !app.getConnectivityManager().getNetworkInfo(1).isConnected()
                        && (wifiManager.getScanResults() == null || wifiManager.getScanResults().isEmpty())) {
                    wifiManager.setWifiEnabled(false);
                }
                sendEmptyMessage(2);
                break;
            }
            case MSG_HOUR_CHECK: {
                String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                if (settings.getCloseWifiInHours().contains(hour)) {
                    app.getWifiManager().setWifiEnabled(false);
                } else if (settings.getOpenWifiInHours().contains(hour)) {
                    app.getWifiManager().setWifiEnabled(true);
                }
                if (!settings.getCloseWifiInHours().isEmpty() || !settings.getOpenWifiInHours().isEmpty()) {
                    sendEmptyMessageDelayed(MSG_HOUR_CHECK, 60 * MINUTE);
                }
                break;
            }
            default:
                break;
        }
    }
}
