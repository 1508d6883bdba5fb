/*
 * Carries a listener, a task and the progress value captured at post time, so notifyProgress can
 * deliver onAppProgress on the main thread with that exact value.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

final class ProgressNotifyTask implements Runnable {

    final DownloadEventDispatcher dispatcher;

    final AppStateListener listener;

    final DownloadTask task;

    final int progress;

    @Override
    public final void run() {
        listener.onAppProgress(task, progress);
    }

    ProgressNotifyTask(DownloadEventDispatcher dispatcher, AppStateListener listener, DownloadTask task, int progress) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.task = task;
        this.progress = progress;
    }
}
