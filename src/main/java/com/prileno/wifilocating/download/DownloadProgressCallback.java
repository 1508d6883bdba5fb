/*
 * Receives the running byte total a download has written so far.
 */
package com.prileno.wifilocating.download;

public interface DownloadProgressCallback {
    void onProgress(int progress);
}
