/*
 * Receives progress from FileDownloader for one DownloadThread and turns it into notification
 * updates and listener events. Below the total size it moves the progress bar and posts
 * onProgress. At or past the total it checks the file's MD5 when one is known, then posts
 * completed or verify-failed. It then clears the task from the manager and starts the next queued
 * task.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.ApStateFactory;

import java.util.Iterator;

final class DownloadProgressHandler implements DownloadProgressCallback {
    final DownloadThread thread;

    DownloadProgressHandler(DownloadThread thread) {
        this.thread = thread;
    }

    public final void onProgress(int progress) {
        // Reaching the total ends the download. If the downloader reports it was cancelled, the
        // method returns with no events and no cleanup.
        if (progress >= this.thread.mDownloader.getTotalSize()) {
            if (!this.thread.mDownloader.isCancelled()) {
                this.thread.listenerRegistry.dispatchProgress(this.thread.mTask, progress);
                String expectedMd5 = this.thread.mDownloader.getFileInfo().getMd5();
                // A null or empty expected MD5 skips the check and counts as success. Otherwise
                // the file hash is compared ignoring case, so "AB12" matches "ab12".
                if (expectedMd5 != null && !expectedMd5.equals("")) {
                    if (ApStateFactory.computeFileMd5(this.thread.mDownloader.getFile()).equalsIgnoreCase(expectedMd5)) {
                        if (this.thread.isNotificationMode()) {
                            this.thread.notifyComplete(this.thread.mTaskName);
                        }
                        this.thread.listenerRegistry.dispatchCompleted(this.thread.mTask);
                    } else {
                        if (this.thread.isNotificationMode()) {
                            String appName = this.thread.mTaskName;
                            this.thread.mNotificationBuilder.setOngoing(false);
                            this.thread.mNotificationBuilder.setTicker(this.thread.mContext.getString(R.string.act_down_notify_ticker_verify_failed, appName));
                            this.thread.mNotificationBuilder.setProgress(0, 0, false);
                            this.thread.mNotificationBuilder.setContentText(this.thread.mContext.getString(R.string.act_down_notify_verify_failed));
                            this.thread.mNotificationManager.notify(this.thread.mNotifyId, this.thread.mNotificationBuilder.build());
                        }
                        this.thread.listenerRegistry.dispatchVerifyFailed(this.thread.mTask);
                    }
                } else {
                    if (this.thread.isNotificationMode()) {
                        this.thread.notifyComplete(this.thread.mTaskName);
                    }
                    this.thread.listenerRegistry.dispatchCompleted(this.thread.mTask);
                }
                // Cleanup runs after the dispatches. Runnables already posted hold their listener,
                // so removing the URL's listeners below does not stop those events.
                this.thread.manager.tasks.remove(this.thread.mTask.getUrl());
                this.thread.manager.threads.remove(this.thread);
                this.thread.manager.removeListeners(this.thread.mTask.getUrl());
                this.thread.manager.releaseNotificationId(this.thread.mTask.getUrl());
                // Starts the first idle queued task that startTask accepts. Wifi-only tasks
                // without wifi are refused and the loop moves on to the next.
                if (this.thread.manager.tasks.size() != 0) {
                    Iterator it = this.thread.manager.tasks.values().iterator();
                    while (it.hasNext()) {
                        DownloadTask task = (DownloadTask) it.next();
                        if (!task.isDownloading() && this.thread.manager.startTask(task)) {
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (this.thread.isNotificationMode()) {
            this.thread.mNotificationBuilder.setOngoing(true);
            this.thread.mNotificationBuilder.setProgress(this.thread.mDownloader.getTotalSize(), progress, false);
            this.thread.mNotificationManager.notify(this.thread.mNotifyId, this.thread.mNotificationBuilder.build());
        }
        this.thread.listenerRegistry.dispatchProgress(this.thread.mTask, progress);
    }
}
