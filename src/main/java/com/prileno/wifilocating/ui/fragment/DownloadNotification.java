/*
 * Wraps one status-bar Notification with a custom RemoteViews layout that shows a download's name
 * and progress. The setters only change the views. Nothing is shown until postNotify, which posts
 * NotifyRunnable to the fragment's message handler so that notify runs on that thread. cancel
 * removes the entry by the same id.
 */
package com.prileno.wifilocating.ui.fragment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.prileno.wifilocating.R;

/**
 * 在通知栏显示下载进度.
 *
 */
public final class DownloadNotification {
    /**
     * 构造函数
     */
    DownloadNotification(WifiListFragment fragment) {
        owner = fragment;
        notification = new Notification();
        pendingCount = 0;
        // notify and cancel both use this one fixed id, so each post replaces the same entry
        // instead of adding a new one.
        this.notificationId = 9234;
        notifyTask = new NotifyRunnable(this);

        notification.icon = R.drawable.app_content_icon_download;
        notification.when = 0;

        // 点击不进行任何处理
        Intent intent = new Intent();
        // The empty Intent makes tapping the notification open nothing.
        notification.contentIntent = PendingIntent.getActivity(owner.getActivity().getApplicationContext(), 0, intent, 0);

        remoteViews = new RemoteViews(owner.getActivity().getPackageName(), R.layout.noti_download_status);
        notification.contentView = remoteViews;
    }

    /**
     * Call this after setProgress or setContentName to make the changes visible.
     */
    protected final void postNotify() {
        owner.messageHandler.post(notifyTask);
    }

    public final void setProgress(int progress) {
        // Shows the progress as text such as "35%" and as a determinate bar whose maximum is 100.
        remoteViews.setTextViewText(R.id.progress, progress + "%");
        remoteViews.setProgressBar(R.id.progress_bar, 100, progress, false);
        this.notification.contentView = remoteViews;
    }

    public final void setContentName(String name) {
        remoteViews.setTextViewText(R.id.content_name, name);
        this.notification.contentView = remoteViews;
    }

    public final void cancel() {
        owner.notificationManager.cancel(this.notificationId);
    }

    /**
     * 显示在通知栏上的通知.
     */
    Notification notification;

    private int pendingCount;

    /**
     * 通知的自定义布局
     */
    private RemoteViews remoteViews;

    final WifiListFragment owner;
    int notificationId;
    private Runnable notifyTask;
}
