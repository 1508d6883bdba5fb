/*
 * Shows and cancels a single status-bar notification announcing a free access point. One instance
 * per process is created on first request. It keeps the application context, the notification
 * manager and a builder whose tap intent opens WelcomeActivity as a launcher entry tagged from=nb.
 * Callers set the access point and then call showNotification, which fills a custom layout with
 * its SSID, records a usage stat and posts under a fixed ID. cancelNotification removes the
 * notification by the same ID.
 */
package com.prileno.wifilocating.wifi.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.activity.WelcomeActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

public final class FreeApNotifier {
    private final String tag = "StickyService";
    private RemoteViews remoteViews;
    /**
     * A drawable resource ID doubles as the notification ID. notify and cancel share it, so each
     * new notification replaces the previous one.
     */
    private int notificationId = R.drawable.icon_title_download;
    private NotificationManager notificationManager;
    private Context appContext;
    private NotificationCompat.Builder builder;
    private AccessPoint accessPoint;
    private ConnectionState state = ConnectionState.idle;

    private static FreeApNotifier instance;

    private FreeApNotifier(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(appContext);
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("from", "nb");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(contentIntent);
    }

    /**
     * Builds the instance on the first call only; contexts passed on later calls are ignored.
     */
    public static FreeApNotifier getInstance(Context context) {
        if (null == instance) {
            instance = new FreeApNotifier(context);
        }
        return instance;
    }

    public final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    public final void setAccessPoint(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    public final void showNotification(ConnectionState state) {
        this.state = state;
        remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.wifi_noti);
        // setAccessPoint must have been called first, because both the title and the ticker read
        // accessPoint.ssid.
        remoteViews.setTextViewText(R.id.title, appContext.getString(R.string.found_free_ap, accessPoint.ssid));
        builder.setTicker(appContext.getString(R.string.found_free_ap, accessPoint.ssid));
        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.ic_notification_dis);
        builder.setOngoing(false);
        // Not ongoing and auto-cancel, so the user can swipe it away and a tap on it dismisses it.
        builder.setAutoCancel(true);

        StatRecorder.getInstance().recordFunctionUse("SN0000");

        Notification notification = builder.build();
        // Older platforms ignore the builder's custom content view
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            notification.contentView = remoteViews;
        }
        notificationManager.notify(notificationId, notification);
    }

}
