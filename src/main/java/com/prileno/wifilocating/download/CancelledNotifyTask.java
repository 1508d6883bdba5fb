/*
 * Wraps one listener and one task so that DownloadEventDispatcher.notifyInstalled can post them to
 * the main-thread Handler; running it calls that listener's onAppInstalled with the stored task.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

final class CancelledNotifyTask implements Runnable {
    final DownloadEventDispatcher dispatcher;
    final AppStateListener listener;
    final DownloadTask task;

    @Override
    public final void run() {
        listener.onAppInstalled(task);
    }

    CancelledNotifyTask(DownloadEventDispatcher dispatcher, AppStateListener listener, DownloadTask task) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.task = task;
    }
}
