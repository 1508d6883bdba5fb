/*
 * Runs one DownloadTask on its own thread. The constructor reserves the URL's notification id and
 * marks the task downloading. run() creates the directory and a FileDownloader, announces the
 * start, then hands a DownloadProgressHandler to download(), which reports progress and handles
 * completion. cancel() may be called from another thread, and a lock-guarded flag lets run() skip
 * the download if the cancel came while the downloader was being built. On any exception, run()
 * removes itself and its task from the manager, posts onError and shows a failed notification.
 */
package com.prileno.wifilocating.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prileno.wifilocating.R;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

final class DownloadThread extends Thread
{

    public DownloadThread(Context context, DownloadManager2 manager, ListenerRegistry registry, DownloadTask task)
    {
        cancelled = false;
        mLock = new ReentrantLock();
        mTaskName = "";
        mContext = context;
        mTask = task;
        this.manager = manager;
        listenerRegistry = registry;
        mNotifyId = manager.notificationId(task.getUrl());
        // The notification manager and builder exist only in Notification mode. Every later use
        // sits behind isNotificationMode(), and notifyComplete is only called after that check.
        if(isNotificationMode())
        {
            mNotificationManager = (NotificationManager)mContext.getSystemService("notification");
            // notifyComplete later replaces this content intent with one that views the downloaded
            // file.
            PendingIntent pendingintent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            mNotificationBuilder = new android.support.v4.app.NotificationCompat.Builder(mContext);
            mNotificationBuilder.setContentIntent(pendingintent);
            mNotificationBuilder.setSmallIcon(R.drawable.down_notify_icon);
        }
        mTask.setDownloading(true);
    }

    /**
     * Switches the notification to a finished state; tapping it opens the file with ACTION_VIEW.
     */
    final void notifyComplete(String taskName)
    {
        Uri uri = Uri.fromFile(mTask.getFile());
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String name = mDownloader.getFile().getName();
        // The extension is the text after the last dot, so "app.apk" gives "apk". A name with no
        // dot yields the whole name, because lastIndexOf returns -1.
        String extension = name.substring(1 + name.lastIndexOf("."));
        String mimeType = "";
        if("apk".equalsIgnoreCase(extension))
            mimeType = "application/vnd.android.package-archive";
        else
            mimeType = mDownloader.getFileInfo().getContentType();
        intent.setDataAndType(uri, mimeType);
        // Using mNotifyId as the request code keeps each download's PendingIntent separate.
        // FLAG_UPDATE_CURRENT refreshes an existing one with this intent.
        PendingIntent pendingintent = PendingIntent.getActivity(mContext, mNotifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationBuilder.setContentIntent(pendingintent);
        mNotificationBuilder.setTicker(mContext.getString(R.string.act_down_notify_ticker_finish, new Object[] {
            taskName
        }));
        mNotificationBuilder.setContentText(mContext.getString(R.string.act_down_notify_complete));
        mNotificationBuilder.setOngoing(false);
        mNotificationBuilder.setProgress(0, 0, false);
        mNotificationManager.notify(mNotifyId, mNotificationBuilder.build());
    }

    final boolean isNotificationMode()
    {
        return mTask.getNotifyMode() == NotifyMode.Notification;
    }

    private boolean isCancelled()
    {
        mLock.lock();
        try
        {
            return cancelled;
        }
        finally
        {
            mLock.unlock();
        }
    }

    public final DownloadTask getTask()
    {
        return mTask;
    }

    /**
     * Sets the flag under the lock first so run() sees it. It then stops any downloader, updates
     * the notification and posts onCancelled. It does not remove the thread from the manager;
     * callers do that.
     */
    public final void cancel()
    {
        mLock.lock();
        try
        {
            cancelled = true;
        }
        finally
        {
            mLock.unlock();
        }
        if(mDownloader != null)
            mDownloader.cancel();
        mTask.setDownloading(false);
        if(isNotificationMode())
        {
            mNotificationBuilder.setTicker(mContext.getString(R.string.act_down_notify_ticker_cancel, new Object[] {
                mTaskName
            }));
            mNotificationBuilder.setContentText(mContext.getString(R.string.act_down_notify_cancel));
            mNotificationBuilder.setOngoing(false);
            mNotificationBuilder.setAutoCancel(true);
            mNotificationManager.notify(mNotifyId, mNotificationBuilder.build());
        }
        listenerRegistry.dispatchCancelled(mTask);
    }

    public final void run()
    {
        try
        {
            downloadDir = new File(mTask.getDirectory());
            if(!downloadDir.exists())
                downloadDir.mkdirs();
            // Clamps to the range 1..5: 0 gives 1, 3 stays 3 and 8 gives 5.
            int threadCount = Math.min(Math.max(mTask.getThreadCount(), 1), 5);
            mDownloader = new FileDownloader(mContext, mTask.getUrl(), downloadDir, mTask.getMd5(), threadCount, mTask.isResumable(), false);
            // This check runs after the downloader is built, so a cancel during construction skips
            // the download and all its events.
            if(!isCancelled())
            {
                File file = mDownloader.getFile();
                mTask.setFile(file);
                mTask.setTotalSize(mDownloader.getTotalSize());
                mTask.setFileName(file.getName());
                mTaskName = file.getName();
                if(isNotificationMode())
                {
                    mNotificationBuilder.setContentTitle(mTaskName);
                    mNotificationBuilder.setTicker(mContext.getString(R.string.act_down_notify_ticker_start, new Object[] {
                        mTaskName
                    }));
                    mNotificationBuilder.setContentText(mContext.getString(R.string.act_down_notify_downloading));
                    mNotificationBuilder.setProgress(0, 0, true);
                    mNotificationBuilder.setOngoing(false);
                    mNotificationBuilder.setAutoCancel(true);
                    mNotificationManager.notify(mNotifyId, mNotificationBuilder.build());
                }
                listenerRegistry.dispatchStarted(mTask);
                // For a known size, the notification becomes ongoing and listeners get progress 0
                // before any bytes arrive.
                if(!mDownloader.isUnknownSize())
                {
                    if(isNotificationMode())
                    {
                        mNotificationBuilder.setOngoing(true);
                        mNotificationBuilder.setProgress(mDownloader.getTotalSize(), 0, true);
                        mNotificationManager.notify(mNotifyId, mNotificationBuilder.build());
                    }
                    listenerRegistry.dispatchProgress(mTask, 0);
                }
                // Completion, MD5 check and queue advance are all handled in
                // DownloadProgressHandler when progress reaches the total.
                mDownloader.download(new DownloadProgressHandler(this));
            }
        }
        catch(Exception exception)
        {
            // Failure drops the task from the queue, so it is not retried on its own. mTaskName is
            // still empty if the failure came before the file name was known.
            manager.threads.remove(this);
            manager.tasks.remove(mTask.getUrl());
            listenerRegistry.dispatchError(mTask, exception);
            mTask.setDownloading(false);
            if(isNotificationMode())
            {
                mNotificationBuilder.setOngoing(false);
                mNotificationBuilder.setTicker(mContext.getString(R.string.act_down_notify_ticker_failed, new Object[] {
                    mTaskName
                }));
                mNotificationBuilder.setProgress(0, 0, false);
                mNotificationBuilder.setContentText(mContext.getString(R.string.act_down_notify_failed));
                mNotificationManager.notify(mNotifyId, mNotificationBuilder.build());
            }
        }
    }

    Context mContext;
    FileDownloader mDownloader;
    android.support.v4.app.NotificationCompat.Builder mNotificationBuilder;
    int mNotifyId;
    NotificationManager mNotificationManager;
    DownloadTask mTask;
    private boolean cancelled;
    private File downloadDir;
    DownloadManager2 manager;
    /**
     * Guards only cancelled, which run() on this thread and cancel() on another thread both read
     * or write.
     */
    private ReentrantLock mLock;
    ListenerRegistry listenerRegistry;
    String mTaskName;
}
