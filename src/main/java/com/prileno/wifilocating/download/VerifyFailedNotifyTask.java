/*
 * Runnable that DownloadEventDispatcher.notifyVerifyFailed posts once per listener on the
 * main-thread Handler; running it calls that listener's onAppVerifyFailed with the stored task.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

final class VerifyFailedNotifyTask implements Runnable {
    final DownloadEventDispatcher dispatcher;
    final AppStateListener listener;
    final DownloadTask task;

    @Override
    public final void run() {
        listener.onAppVerifyFailed(task);
    }

    VerifyFailedNotifyTask(DownloadEventDispatcher dispatcher, AppStateListener listener, DownloadTask task) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.task = task;
    }
}
