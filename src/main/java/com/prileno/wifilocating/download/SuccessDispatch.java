/*
 * Main-thread Runnable that dispatchStarted posts. Its run() delivers onStarted with the task to
 * one listener.
 */
package com.prileno.wifilocating.download;

final class SuccessDispatch implements Runnable {
    final DownloadListener2 listener;
    final ListenerRegistry registry;
    final DownloadTask task;

    SuccessDispatch(ListenerRegistry registry, DownloadListener2 listener, DownloadTask task) {
        this.registry = registry;
        this.listener = listener;
        this.task = task;
    }

    public final void run() {
        this.listener.onStarted(this.task);
    }
}
