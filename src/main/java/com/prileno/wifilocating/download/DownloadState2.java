/*
 * Download states of an app, from installed current version to not downloaded.
 */
package com.prileno.wifilocating.download;

public enum DownloadState2 {
    HasInstalledCurrentVersion,
    HasDownload,
    IsDownloading,
    InDownloadQueue,
    NotDownload;
}
