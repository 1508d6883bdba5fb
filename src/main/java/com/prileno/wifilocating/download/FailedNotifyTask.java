/*
 * Holds a listener, a task and the failure's exception so DownloadEventDispatcher.notifyFailed can
 * post the callback to the main thread; run hands onAppFailed only the task.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

final class FailedNotifyTask implements Runnable {

    final DownloadEventDispatcher dispatcher;
    final AppStateListener listener;
    final DownloadTask task;
    final Exception error;

    @Override
    public final void run() {
        listener.onAppFailed(task);
    }

    FailedNotifyTask(DownloadEventDispatcher dispatcher, AppStateListener listener, DownloadTask task, Exception exception) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.task = task;
        error = exception;
    }
}
