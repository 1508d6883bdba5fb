/*
 * Thread that downloads one task's file with a FileDownloader and mirrors its state in a
 * status-bar notification and in DownloadEventDispatcher events. The constructor marks the task
 * downloading, shows an indeterminate notification and fires notifyStarted; run then saves size
 * and path to the AppRecordStore and hands progress to a LoaderProgressCallback, which later calls
 * onDownloadComplete or onVerifyFailed. pause may come from another thread: it sets a flag under
 * stateLock, cancels the loader if present and saves the downloaded length. An exception in run
 * shows a failure notice and reports the worker to AdPackageRegistry.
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
import com.prileno.wifilocating.ui.activity.DownloadManagerActivity;
import com.prileno.wifilocating.util.AppConfig;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 下载线程
 *
 */
final class DownloadWorkerThread extends Thread {

    /**
     * Created in run, so it is null until the thread has started; pause checks for that.
     */
    FileDownloader loader;
    Context context;
    /**
     * Taken from the registry per app id and used both as notification id and PendingIntent
     * request code, so each app keeps one notification that later notify calls replace.
     */
    int notificationId;
    DownloadTask task;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    AppRecordStore database;
    AdPackageRegistry manager;
    DownloadEventDispatcher dispatcher;

    /**
     * Guarded by stateLock; written by pause and read by run before the download starts.
     */
    private boolean paused;
    private ReentrantLock stateLock;
    private File file;
    private StatsReporter statsLogger;

    public DownloadWorkerThread(Context context, AdPackageRegistry manager, DownloadEventDispatcher dispatcher, DownloadTask task, File file) {
        this.paused = false;
        this.stateLock = new ReentrantLock();
        this.context = context;
        this.file = file;
        this.task = task;
        this.manager = manager;
        //初始化成员变量
        database = AppRecordStore.getInstance(this.context);
        this.dispatcher = dispatcher;
        statsLogger = new StatsReporter(this.context.getApplicationContext());
        // Marked downloading before notifyStarted, so the isDownloading checks in run and the
        // progress callback pass.
        this.task.setDownloading(true);
        notificationId = this.manager.getNotificationId(this.task.getAppId());
        // The literal is the value of Context.NOTIFICATION_SERVICE.
        notificationManager = (NotificationManager) this.context.getSystemService("notification");
        notificationBuilder = new NotificationCompat.Builder(this.context);
        notificationBuilder.setOngoing(false);
        Intent destIntent = new Intent(this.context, DownloadManagerActivity.class);
        destIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With the same request code, FLAG_UPDATE_CURRENT updates an existing PendingIntent for
        // this app instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, notificationId, destIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setSmallIcon(R.drawable.down_notify_icon);
        notificationBuilder.setContentTitle(this.task.getName());
        notificationBuilder.setTicker(this.context.getString(R.string.act_down_notify_ticker_start, this.task.getName()));
        notificationBuilder.setContentText(this.context.getString(R.string.act_down_notify_downloading));
        // Arguments 0, 0, true show an indeterminate bar until the sizes are known.
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(notificationId, notificationBuilder.build());
        this.dispatcher.notifyStarted(this.task);
    }

    /**
     * Replaces the notification's tap action with the install intent for the downloaded file, then
     * reports completion and sends a stats event whose extras are built as JSON by string joining,
     * for example {"apphid":"A","pn":"p"} for app id A and package p.
     */
    final void onDownloadComplete() {
        //下载完成后
        Uri uri = Uri.fromFile(new File(this.task.getFilePath()));
        Intent installIntent = new Intent("android.intent.action.VIEW");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, notificationId, installIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setTicker(context.getString(R.string.act_down_notify_ticker_finish, task.getName()));
        notificationBuilder.setContentText(context.getString(R.string.act_down_notify_complete));
        // Arguments 0, 0, false remove the progress bar.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(notificationId, notificationBuilder.build());
        dispatcher.notifyCompleted(task);

        String extras = "{\"apphid\":\"" + task.getAppId()
                + "\",\"pn\":\"" + task.getPackageName() + "\"}";
        statsLogger.report(AppConfig.storeName, "df", "store", extras);
    }

    final void onVerifyFailed() {
        // The tap action set earlier is kept, so tapping still opens the download manager screen.
        notificationBuilder.setTicker(this.context.getString(R.string.act_down_notify_ticker_verify_failed, this.task.getName()));
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setContentText(this.context.getString(R.string.act_down_notify_verify_failed));
        notificationManager.notify(notificationId, notificationBuilder.build());
        dispatcher.notifyVerifyFailed(task);
    }

    private boolean isPaused() {
        // Reads the flag under the same lock pause writes it with, so run sees a pause made on
        // another thread.
        stateLock.lock();
        try {
            return paused;
        } finally {
            stateLock.unlock();
        }

    }

    public final DownloadTask getTask() {
        return task;
    }

    /**
     * The flag is set first, so a run that has not built its loader yet cancels instead of
     * downloading; an existing loader is cancelled directly, and the downloaded length is saved to
     * the database.
     */
    public final void pause() {
        stateLock.lock();
        try {
            this.paused = true;
        } finally {
            stateLock.unlock();
        }
        if (loader != null) {
            loader.cancel();
        }
        task.setDownloading(false);
        notificationBuilder.setTicker(context.getString(R.string.act_down_notify_ticker_pause, task.getName()));
        notificationBuilder.setContentText(context.getString(R.string.act_down_notify_pause));
        notificationBuilder.setOngoing(false);
        // The paused notification is dismissed when tapped.
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
        database.updateAppDownLength(task.getId(), task.getDownloadedSize());
    }

    @Override
    public final void run() {
        try {
            loader = new FileDownloader(context, task.getUrl(), file, null, 3, true, true);
            // A pause that came before the loader existed is honoured here by cancelling instead
            // of downloading.
            if (!isPaused()) {
                // The determinate bar and a first progress event of 0 are shown only when the
                // total size is known and the task is still downloading.
                if (!this.loader.isUnknownSize() && this.task.isDownloading()) {
                    this.notificationBuilder.setOngoing(true);
                    this.notificationBuilder.setProgress(this.loader.getTotalSize(), 0, true);
                    this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
                    this.dispatcher.notifyProgress(this.task, 0);
                }

                task.setDownloadedSize(loader.getDownloadedSize());
                task.setTotalSize(loader.getTotalSize());
                task.setFilePath(loader.getFilePath());
                // Total size and file path are saved before the download call, so the row reflects
                // the file even if the download later fails.
                database.updateAppTotalLengthAndFilePath(task.getId(), task.getTotalSize(), task.getFilePath());
                // Progress, completion and verification are handled in LoaderProgressCallback; run
                // does nothing further after this call.
                loader.download(new LoaderProgressCallback(this));
            } else {
                loader.cancel();
            }
        } catch (Exception exception) {
            // A task no longer downloading, such as a paused one, gets no failure notice or event,
            // but the cleanup below still runs.
            if (this.task.isDownloading()) {
                this.notificationBuilder.setTicker(this.context.getString(R.string.act_down_notify_ticker_failed, this.task.getName()));
                this.notificationBuilder.setOngoing(false);
                this.notificationBuilder.setProgress(0, 0, false);
                this.notificationBuilder.setContentText(this.context.getString(R.string.act_down_notify_failed));
                this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
                this.dispatcher.notifyFailed(this.task, exception);
            }
            // Cleanup runs for every exception: the registry drops the worker, the task stops
            // downloading, then onWorkerFinished is called on the registry.
            AdPackageRegistry.onWorkerError(this.manager, this);
            this.task.setDownloading(false);
            this.manager.onWorkerFinished();
        }
    }
}
