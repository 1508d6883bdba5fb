package com.prileno.wifilocating.service.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.RedirectViewActivity;

/**
 * The notification that the network just joined needs a web login (id
 * R.layout.notification_need_login); a tap opens the login page, RedirectViewActivity with
 * source=noti, which cancels it.
 */
public final class NeedLoginNotifier {

    private NeedLoginNotifier() {
    }

    public static void post(Context context) {
        Intent intent = new Intent(context, RedirectViewActivity.class);
        intent.putExtra("source", "noti");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_dis)
                .setContent(new RemoteViews(context.getPackageName(), R.layout.notification_need_login))
                .setContentTitle(context.getString(R.string.frg_wifilist_menu_title_redirect))
                .setContentText(context.getString(R.string.portal_noti_need_login))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(R.layout.notification_need_login, builder.build());
    }
}
