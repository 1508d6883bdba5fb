package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

/**
 * Runs on the main looper to deliver onDownloadCompleted to a single listener.
 */
final class DownloadCompletedNotifyTask implements Runnable {

     final DownloadListener3 listener;
     final DownloadNotifier dispatcher;
     final DownloadTask info;

     DownloadCompletedNotifyTask(DownloadNotifier dispatcher, DownloadListener3 listener, DownloadTask info) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
    }

     @Override
     public final void run() {
        this.listener.onDownloadCompleted(this.info);
    }
}
