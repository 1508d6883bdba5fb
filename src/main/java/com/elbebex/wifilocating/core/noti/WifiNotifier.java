package com.elbebex.wifilocating.core.noti;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.WelcomeActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;

/**
 * 通知栏常驻的 WiFi 信息：显示当前连接的热点，点击打开应用。
 * 是否显示由设置“在通知栏显示图标”决定。
 */
public final class WifiNotifier {
    private static final int NOTIFICATION_ID = 0x5749;
    private static WifiNotifier instance;

    private final Context context;
    private final NotificationManager notificationManager;

    private WifiNotifier(Context context) {
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized WifiNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new WifiNotifier(context);
        }
        return instance;
    }

    /** Shows or updates the notification when the setting asks for it, else removes it. */
    public final void refresh() {
        if (GlobalApplication.getInstance().getAppPreferences().isShowIconOnNotificationBar()) {
            show();
        } else {
            hide();
        }
    }

    public final void show() {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        AccessPoint ap = AppState.getInstance().getAccessPoint();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_dis)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        if (ap != null) {
            builder.setContentText(ap.ssid);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public final void hide() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
