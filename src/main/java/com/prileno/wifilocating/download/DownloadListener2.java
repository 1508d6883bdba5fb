package com.prileno.wifilocating.download;

public  interface DownloadListener2 {
    void onStart(final DownloadTask task);
    void onProgress(final int Progress);
    void onSuccess(final DownloadTask task);
    void onError();
    void onPause(final DownloadTask task);
    void onCancel();
}
