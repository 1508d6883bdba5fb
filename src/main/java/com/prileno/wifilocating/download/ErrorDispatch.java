/*
 * Main-thread Runnable that ListenerRegistry posts for an error. It keeps the task and exception
 * but calls only the no-argument onError.
 */
package com.prileno.wifilocating.download;

final class ErrorDispatch implements Runnable {
    final Exception error;
    final DownloadListener2 listener;
    final ListenerRegistry registry;
    final DownloadTask task;

    ErrorDispatch(ListenerRegistry registry, DownloadListener2 listener, DownloadTask task, Exception error) {
        this.registry = registry;
        this.listener = listener;
        this.task = task;
        this.error = error;
    }

    public final void run() {
        this.listener.onError();
    }
}
