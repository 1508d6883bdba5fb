package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

/**
 * Runs on the main looper to deliver a failed download to a single listener, which shows it as
 * paused so it can be resumed.
 */
final class FailureTask implements Runnable {

     final DownloadListener3 listener;
     final DownloadNotifier dispatcher;
     final DownloadTask info;
     final Exception error;

     FailureTask(DownloadNotifier dispatcher, DownloadListener3 listener, DownloadTask info, Exception error) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
        this.error = error;
    }

     @Override
     public final void run() {
        this.listener.onDownloadPaused(this.info);
    }
}
