/*
 * Pushes DownloadNotification's current notification to the notification manager under its fixed
 * id. Any exception from notify is caught and dropped, so the posting handler keeps running.
 */
package com.prileno.wifilocating.ui.fragment;

/**
 * 更新进度.
 */
final class NotifyRunnable implements Runnable {
    NotifyRunnable(DownloadNotification notification) {
        parent = notification;
    }

    @Override
    public final void run() {
        try {
            parent.owner.notificationManager.notify(parent.notificationId, parent.notification);
        } catch (Exception e) {
        }
    }

    final DownloadNotification parent;
}
