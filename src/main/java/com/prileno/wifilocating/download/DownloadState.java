/*
 * Five named states for a download entry, from installed to not downloaded.
 */
package com.prileno.wifilocating.download;

public enum DownloadState {
    HasInstalledCurrentVersion, HasDownload,IsDownloading,InDownloadQueue, NotDownload
}
