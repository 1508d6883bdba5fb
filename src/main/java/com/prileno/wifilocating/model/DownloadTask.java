package com.prileno.wifilocating.model;

import android.graphics.drawable.Drawable;

/**
 * The download of one store app, as the download manager runs it and the download table keeps
 * it. status is 1 while the app is not fully downloaded and 2 once it is; downloading is set while
 * a worker runs it and inQueue while it waits for a worker. Sizes are in bytes.
 */
public final class DownloadTask {

    private long id;
    private String hid;
    private String title;
    private String iconUrl;
    private Drawable icon;
    private String readableFileSize;
    private String packageName;
    private String prefix;
    private String md5;
    private String url;
    private String filePath;
    private int downloadedSize;
    private int totalSize;
    private int status;
    private boolean inQueue;
    private boolean downloading;
    private boolean notificationEnabled = true;
    private String versionName;
    private String resourceTitle;
    private String channel = "";

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getAppId() {
        return hid;
    }

    public final void setAppId(String hid) {
        this.hid = hid;
    }

    public final String getName() {
        return title;
    }

    public final void setName(String title) {
        this.title = title;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final String getReadableFileSize() {
        return readableFileSize;
    }

    public final void setReadableFileSize(String readableFileSize) {
        this.readableFileSize = readableFileSize;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final int getDownloadedSize() {
        return downloadedSize;
    }

    public final void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public final int getTotalSize() {
        return totalSize;
    }

    public final void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final boolean isDownloaded() {
        return status == 2;
    }

    public final boolean isWaiting() {
        return inQueue;
    }

    public final void setInQueue(boolean inQueue) {
        this.inQueue = inQueue;
    }

    public final boolean isDownloading() {
        return downloading;
    }

    public final void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /** Not finished and not running or waiting, with some bytes already fetched. */
    public final boolean isPaused() {
        return status != 2 && !downloading && !inQueue && downloadedSize > 0;
    }

    /** Not finished and not running or waiting, without a byte fetched. */
    public final boolean isFailed() {
        return status != 2 && !downloading && !inQueue && downloadedSize == 0;
    }

    public final boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public final String getChannel() {
        return channel;
    }
}
