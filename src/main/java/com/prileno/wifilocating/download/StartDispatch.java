/*
 * Main-thread Runnable that dispatchCancelled posts. Its run() delivers onCancelled with the task
 * to one listener.
 */
package com.prileno.wifilocating.download;

final class StartDispatch implements Runnable {
    final DownloadListener2 listener;
    final ListenerRegistry registry;
    final DownloadTask task;

    StartDispatch(ListenerRegistry registry, DownloadListener2 listener, DownloadTask task) {
        this.registry = registry;
        this.listener = listener;
        this.task = task;
    }

    public final void run() {
        this.listener.onCancelled(this.task);
    }
}
