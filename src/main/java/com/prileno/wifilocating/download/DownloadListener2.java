/*
 * Per-URL callback that ListenerRegistry invokes on the main thread for each download event.
 */
package com.prileno.wifilocating.download;

public  interface DownloadListener2 {
    void onCancelled(final DownloadTask task);
    void onProgress(final int Progress);
    void onStarted(final DownloadTask task);
    void onError();
    void onCompleted(final DownloadTask task);
    void onVerifyFailed();
}
