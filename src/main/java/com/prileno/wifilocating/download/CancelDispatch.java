/*
 * Main-thread Runnable that dispatchVerifyFailed posts. Its run() calls the no-argument
 * onVerifyFailed on one listener, so the stored task is not passed on.
 */
package com.prileno.wifilocating.download;

final class CancelDispatch implements Runnable {
    final DownloadListener2 listener;
    final ListenerRegistry registry;
    final DownloadTask task;

    CancelDispatch(ListenerRegistry registry, DownloadListener2 listener, DownloadTask task) {
        this.registry = registry;
        this.listener = listener;
        this.task = task;
    }

    public final void run() {
        this.listener.onVerifyFailed();
    }
}
