/*
 * Mutable description of one download: source URL, target directory, optional expected MD5,
 * notification mode and network rules. It also carries the file and total size that DownloadThread
 * fills in once FileDownloader has created them. The downloading flag is set when a DownloadThread
 * is built for the task and cleared on cancel, error or loss of wifi. DownloadManager2 checks that
 * flag to avoid starting a task twice.
 */
package com.prileno.wifilocating.download;

import java.io.File;

public final class DownloadTask {
    private boolean downloading;
    private File file;
    private String directory;
    private String fileName;
    private String md5;
    private NotifyMode notifyMode;
    private boolean onlyWifi;
    /**
     * When wifi drops, a pauseable wifi-only task keeps its queue entry and restarts on reconnect;
     * any other wifi-only task is dropped.
     */
    private boolean pauseable;
    private int totalSize;
    private boolean resumable;
    private int threadCount;
    private String url;

    /**
     * Defaults are resumable, not wifi-only, not pauseable and no MD5.
     */
    public DownloadTask(String url, String directory, NotifyMode notifyMode) {
        this(url, directory, notifyMode, true, false);
    }

    public DownloadTask(String url, String directory, NotifyMode notifyMode, boolean resumable, boolean onlyWifi) {
        this(url, directory, notifyMode, resumable, onlyWifi, false);
    }

    private DownloadTask(String url, String directory, NotifyMode notifyMode, boolean resumable, boolean onlyWifi, boolean pauseable) {
        this(url, directory, null, notifyMode, resumable, onlyWifi, pauseable);
    }

    /**
     * threadCount has no setter, so every task reports one thread.
     */
    public DownloadTask(String url, String directory, String md5, NotifyMode notifyMode, boolean resumable, boolean onlyWifi, boolean pauseable) {
        this.threadCount = 1;
        this.url = url;
        this.directory = directory;
        this.md5 = md5;
        this.notifyMode = notifyMode;
        this.resumable = resumable;
        this.onlyWifi = onlyWifi;
        this.pauseable = pauseable;
        this.threadCount = 1;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public final String getDirectory() {
        return this.directory;
    }

    public final void setFileName(String filename) {
        this.fileName = filename;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final NotifyMode getNotifyMode() {
        return this.notifyMode;
    }

    public final boolean isResumable() {
        return this.resumable;
    }

    public final File getFile() {
        return this.file;
    }

    public final int getTotalSize() {
        return this.totalSize;
    }

    public final boolean isOnlyWifi() {
        return this.onlyWifi;
    }

    public final boolean isPauseable() {
        return this.pauseable;
    }

    public final boolean isDownloading() {
        return this.downloading;
    }

    public final int getThreadCount() {
        return this.threadCount;
    }
}
