/*
 * Runs one app download task on its own thread and mirrors its state in a status-bar notification
 * and a DownloadNotifier. The constructor marks the task as downloading, posts an indeterminate
 * notification that opens the app's details screen, and reports the start. run then builds a
 * FileDownloader asking for three threads and stores the total size and file path in
 * AppRecordStore. It blocks in download with a TaskProgressListener, which reads this worker's
 * package-visible fields and calls back into onComplete or onVerifyFailed. If run throws, it posts
 * a failure notification when notifications are enabled. It also tells DownloadManagerService to
 * drop this worker and start the next queued task.
 */
package com.prileno.wifilocating.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.ui.activity.AppDetailsActivity_HOnly;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

final class DownloadWorker extends Thread {
    /**
     * The fields without private are read directly by TaskProgressListener, which is in the same
     * package.
     */
    Context context;
    DownloadNotifier callback;
    DownloadManagerService manager;
    FileDownloader downloader;
    private StatsReporter reporter;
    DownloadTask info;
    private File file;
    /**
     * Guards reads of stopped in isStopped.
     */
    private ReentrantLock lock = new ReentrantLock();
    private boolean stopped = false;
    int notificationId;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    AppRecordStore db;

    public DownloadWorker(Context context, DownloadManagerService manager, DownloadNotifier callback, DownloadTask info, File file) {
        this.context = context;
        this.file = file;
        this.info = info;
        this.manager = manager;
        this.db = AppRecordStore.getInstance(context);
        this.callback = callback;
        this.reporter = new StatsReporter(this.context.getApplicationContext());
        this.info.setDownloading(true);
        // This id serves both as the notification id and as the PendingIntent request code. Later
        // notify calls therefore replace the same notification, and each app keeps separate
        // intents.
        notificationId = DownloadManagerService.getRequestCode(manager, this.info.getAppId());
        notificationManager = (NotificationManager) this.context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(
                this.context);
        notificationBuilder.setOngoing(false);

        // Tapping the notification while the download runs opens the details screen for this app.
        // The extras describe where the screen was opened from.
        Intent intent = new Intent(this.context, AppDetailsActivity_HOnly.class);
        intent.putExtra("appHid", this.info.getAppId());
        intent.putExtra("readableId", "dm_notify");
        intent.putExtra("pageIndex", -4);
        intent.putExtra("prositon", -4);
        intent.putExtra("source", "dm");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code keeps
        // its identity but gets these extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this.context,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setSmallIcon(R.drawable.down_notify_icon);
        notificationBuilder.setContentTitle(this.info.getName());
        notificationBuilder.setTicker(this.context.getString(
                R.string.act_down_notify_ticker_start, this.info.getName()));
        notificationBuilder.setContentText(this.context
                .getString(R.string.act_down_notify_downloading));
        // An indeterminate bar is shown, because the size is not known until the probe in run
        // finishes.
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setOngoing(false);
        notificationManager
                .notify(notificationId, notificationBuilder.build());
        this.callback.notifyDownloadStarted(this.info);

    }

    /**
     * Swaps the tap action for one that opens the downloaded file with the APK MIME type, posts a
     * completion notification, and reports the completion. It then sends a stats event whose
     * extraInfo is JSON built by concatenation, such as {"apphid":"<id>","pn":"<package>"}.
     */
    final void onComplete() {
        Uri data = Uri.fromFile(new File(this.info.getFilePath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        PendingIntent contentIntent = PendingIntent.getActivity(this.context,
                notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setTicker(this.context.getString(
                R.string.act_down_notify_ticker_finish,
                info.getName()));
        notificationBuilder.setContentText(this.context.getString(R.string.act_down_notify_complete));
        // A zero max with indeterminate set to false removes the progress bar from the
        // notification.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(
                notificationId,
                notificationBuilder.build());
        this.callback.notifyDownloadCompleted(info);

        String fromPage = "df";
        String fromLoc = "store";
        String extraInfo = "{" + "\"apphid\":" + "\"" + info.getAppId() + "\"" + ","
                + "\"pn\":" + "\"" + info.getPackageName() + "\"" + "}";
        String actId = "store-02";
        this.reporter.report(actId, fromPage, fromLoc, extraInfo);

    }

    /**
     * Posts a verification-failure notification without a progress bar and reports the task to the
     * callback through notifyInstallCompleted.
     */
    final void onVerifyFailed() {
        notificationBuilder.setTicker(context.getString(R.string.act_down_notify_ticker_verify_failed,
                info.getName()));
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setContentText(context
                .getString(R.string.act_down_notify_verify_failed));
        notificationManager.notify(notificationId,
                notificationBuilder.build());
        this.callback.notifyInstallCompleted(info);
    }

    private boolean isStopped() {
        lock.lock();
        try {
            return stopped;
        } finally {
            lock.unlock();
        }
    }

    public final DownloadTask getInfo() {
        return this.info;
    }

    @Override
    public final void run() {
        try {
            // The constructor performs the network probe on this thread: no file name given, three
            // threads requested, no resume of earlier progress, and the download-count header
            // sent. If it fails, it throws a RuntimeException that the catch below handles.
            this.downloader = new FileDownloader(this.context, this.info.getUrl(),
                    file, null, 3, false, true);

            // This check comes after the probe, so a stop seen at this point cancels before any
            // file is sized or written.
            if (isStopped()) {
                downloader.cancel();
                return;
            }

            // With an unknown size no percentage can be shown, so the notification becomes ongoing
            // with an indeterminate bar (the total passed is 0).
            if (downloader.isUnknownSize() && this.info.isNotificationEnabled()) {
                notificationBuilder.setOngoing(true);
                notificationBuilder.setProgress(downloader.getTotalSize(), 0, true);
                notificationManager.notify(notificationId,
                        notificationBuilder.build());
                this.callback.notifyProgress(info, 0);
            }
            // The task is updated and persisted before download starts, so the stored record has
            // the file path even if the download later fails.
            this.info.setDownloadedSize(downloader.getDownloadedSize());
            this.info.setTotalSize(downloader.getTotalSize());
            this.info.setFilePath(downloader.getFilePath());
            this.db.updateHonlyAppTotalLengthAndFilePath(this.info.getId(), this.info.getTotalSize(), this.info.getFilePath());
            // Blocks until the monitor loop ends. The success and verification paths run inside
            // the listener, not here.
            downloader.download(new TaskProgressListener(this));

        } catch (Exception e) {
            if (this.info.isNotificationEnabled()) {
                notificationBuilder.setTicker(this.context.getString(R.string.act_down_notify_ticker_failed,
                        this.info.getName()));
                notificationBuilder.setOngoing(false);
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setContentText(context
                        .getString(R.string.act_down_notify_failed));
                notificationManager.notify(notificationId,
                        notificationBuilder.build());
                this.callback.notifyError(info, e);
            }

            // Cleanup happens whether or not notifications are enabled: the manager drops this
            // worker, the task stops counting as downloading, and the queue moves on.
            DownloadManagerService.onWorkerError(manager, this);
            this.info.setDownloading(false);
            DownloadManagerService.startNextQueued(manager);
        }
    }
}
