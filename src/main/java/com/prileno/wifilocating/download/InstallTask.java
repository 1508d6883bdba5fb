package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

/**
 * Runs on the main looper to deliver onInstallStarted to a single listener.
 */
final class InstallTask implements Runnable {

     final DownloadListener3 listener;
     final DownloadNotifier dispatcher;
     final DownloadTask info;

     InstallTask(DownloadNotifier dispatcher, DownloadListener3 listener, DownloadTask info) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.info = info;
    }

     @Override
     public final void run() {
        this.listener.onInstallStarted(this.info);
    }
}
