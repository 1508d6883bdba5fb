package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

/**
 * Runs on the main looper to deliver a progress event to a single listener. DownloadListener3
 * has no progress callback, so the task is reported as downloading.
 */
final class ProgressTask implements Runnable {

     final DownloadListener3 listener;
     final DownloadNotifier dispatcher;
     final DownloadTask info;
     final int progress;

     ProgressTask(DownloadNotifier dispatcher, DownloadListener3 listener, DownloadTask info, int progress) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
        this.progress = progress;
    }

     @Override
     public final void run() {
        this.listener.onDownloadStarted(this.info);
    }
}
