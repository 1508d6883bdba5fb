/*
 * Main-thread Runnable posted by dispatchProgress. It captures the progress value at dispatch
 * time, so the listener receives that value and not a later one.
 */
package com.prileno.wifilocating.download;

final class ProgressDispatch implements Runnable {
    final DownloadListener2 listener;
    final int progress;
    final ListenerRegistry registry;
    final DownloadTask task;

    ProgressDispatch(ListenerRegistry listenerRegistry, DownloadListener2 listener, DownloadTask task, int progress) {
        this.registry = listenerRegistry;
        this.listener = listener;
        this.task = task;
        this.progress = progress;
    }

    public final void run() {
        this.listener.onProgress(this.progress);
    }
}
