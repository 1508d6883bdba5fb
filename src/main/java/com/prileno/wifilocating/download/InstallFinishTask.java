package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

/**
 * Runs on the main looper to deliver onInstallCompleted to a single listener.
 */
final class InstallFinishTask implements Runnable {

     final DownloadListener3 listener;
     final DownloadNotifier dispatcher;
     final DownloadTask info;

     InstallFinishTask(DownloadNotifier dispatcher, DownloadListener3 listener, DownloadTask info) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
    }

     @Override
     public final void run() {
        this.listener.onInstallCompleted(this.info);
    }
}
