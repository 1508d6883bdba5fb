package com.prileno.wifilocating.service.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.elbebex.wifilocating.core.noti.WifiNotifier;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.DialogActivity;

import java.util.Calendar;

/**
 * The app's one background handler for the Wi-Fi notification and the power-saving rules.
 * Messages: 1 the show-info setting changed and 6 a connection was checked (both redraw the
 * notification); 2 watch for no access point around and turn Wi-Fi off after the set minutes,
 * 3 stop that; 5 arm the rules (sent when the app's service starts and when a power-saving
 * setting changes): the zero-AP watch, the screen on/off receiver and the hour check, which runs
 * at each full hour while close or open hours are set.
 * While the phone charges no rule acts, unless power saving in charge is on.
 */
public final class NotificationHandler extends Handler {

    private static final int MSG_ZERO_AP_CHECK = 100;
    private static final int MSG_HOUR_CHECK = 101;
    private static final int MSG_SCREEN_OFF_CLOSE = 102;
    private static final long MINUTE = 60 * 1000L;

    private static NotificationHandler instance;

    private BroadcastReceiver screenReceiver;
    /** Wi-Fi was turned off by the screen-off rule and not turned on since. */
    private boolean closedAtScreenOff;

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
        WifiManager wifiManager = app.getWifiManager();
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
                registerScreenReceiver(app);
                sendEmptyMessage(settings.getCloseWifiPerZeroap() > 0 ? 2 : 3);
                removeMessages(MSG_HOUR_CHECK);
                sendEmptyMessage(MSG_HOUR_CHECK);
                break;
            case MSG_ZERO_AP_CHECK: {
                if (!heldByCharging(app, settings) && wifiManager.isWifiEnabled()
                        && !app.getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()
                        && (wifiManager.getScanResults() == null || wifiManager.getScanResults().isEmpty())) {
                    wifiManager.setWifiEnabled(false);
                    if (settings.isCloseWifiPerZeroapRemindNeeded()) {
                        showReminder(app, 2, 0);
                    }
                }
                sendEmptyMessage(2);
                break;
            }
            case MSG_HOUR_CHECK: {
                String hour = currentHour();
                if (heldByCharging(app, settings)) {
                    // nothing acts while charging
                } else if (settings.getCloseWifiInHours().contains(hour)) {
                    if (wifiManager.isWifiEnabled()) {
                        // With the screen on the user is asked first (id 4), while that reminder is wanted.
                        if (isScreenOn(app) && settings.isCloseWifiInHoursRemindNeededScreenon()) {
                            showReminder(app, 4, 0);
                        } else {
                            wifiManager.setWifiEnabled(false);
                        }
                    }
                } else if (settings.getOpenWifiInHours().contains(hour)) {
                    wifiManager.setWifiEnabled(true);
                }
                if (!settings.getCloseWifiInHours().isEmpty() || !settings.getOpenWifiInHours().isEmpty()) {
                    sendEmptyMessageDelayed(MSG_HOUR_CHECK, untilNextHour());
                }
                break;
            }
            case MSG_SCREEN_OFF_CLOSE:
                if (!heldByCharging(app, settings) && wifiManager.isWifiEnabled()
                        && !settings.getCloseWifiExcludeHours().contains(currentHour())) {
                    wifiManager.setWifiEnabled(false);
                    closedAtScreenOff = true;
                }
                break;
            default:
                break;
        }
    }

    /** Screen off starts the screen-off delay; screen on brings Wi-Fi back or asks (ids 5 and 6). */
    final void onScreenChanged(boolean screenOn) {
        GlobalApplication app = GlobalApplication.getInstance();
        AppPreferences settings = app.getAppPreferences();
        WifiManager wifiManager = app.getWifiManager();
        removeMessages(MSG_SCREEN_OFF_CLOSE);
        if (!screenOn) {
            if (settings.getCloseWifiPerScreenoff() > 0 && wifiManager.isWifiEnabled()) {
                sendEmptyMessageDelayed(MSG_SCREEN_OFF_CLOSE, settings.getCloseWifiPerScreenoff() * MINUTE);
            }
            return;
        }
        if (closedAtScreenOff) {
            closedAtScreenOff = false;
            if (settings.isOpenWifiPostScreenOnAuto()) {
                wifiManager.setWifiEnabled(true);
            } else if (settings.isCloseWifiPerScreenOffRemindNeeded()) {
                showReminder(app, 5, R.string.act_dialog_close_wifi_per_screen_off_msg);
            }
        } else if (!wifiManager.isWifiEnabled() && settings.getCloseWifiInHours().contains(currentHour())) {
            if (settings.isCloseWifiInHoursRemindNeededScreenoff()) {
                showReminder(app, 6, R.string.act_dialog_close_wifi_in_hours_resume_msg);
            } else if (settings.isCloseWifiInHoursActionOpenWifiAuto()) {
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    private void registerScreenReceiver(Context context) {
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.getApplicationContext().registerReceiver(screenReceiver, filter);
        }
    }

    private static void showReminder(Context context, int dialogId, int messageRes) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_dialog_id", dialogId);
        if (messageRes != 0) {
            intent.putExtra("extra_dialog_content", context.getString(messageRes));
        }
        context.startActivity(intent);
    }

    /** True while the phone charges and power saving is not wanted then. */
    private static boolean heldByCharging(Context context, AppPreferences settings) {
        if (settings.isPowerSaveInCharge()) {
            return false;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    private static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    /** The hour of day as the hour lists store it ("0" to "23"). */
    private static String currentHour() {
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    private static long untilNextHour() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.HOUR_OF_DAY, 1);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        return next.getTimeInMillis() - System.currentTimeMillis();
    }
}
