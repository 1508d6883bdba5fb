/*
 * Callbacks for each stage of a download task. DownloadNotifier calls them on the main thread,
 * passing the affected task.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

public interface DownloadListener3 {
    void onQueued(DownloadTask task);

    void onDownloadStarted(DownloadTask task);

    void onDownloadPaused(DownloadTask task);

    void onDownloadCompleted(DownloadTask task);

    void onInstallStarted(DownloadTask task);

    void onInstallCompleted(DownloadTask task);

    void onRemoved(DownloadTask task);
}
