package com.prileno.wifilocating.model;

/**
 * One app of the app store, as the store's list and detail replies describe it. The URL is the
 * download address, or for a link item (type "2") the page to open. A star level of -1 means
 * the app has no score.
 */
public final class AppInfo {

    private String hid;
    private String title;
    private String version;
    private String slogan;
    private String icon;
    private String author;
    private String url;
    private String readableFileSize;
    private String packageName;
    private String md5;
    private String lang;
    private String description;
    private String[] images;
    private String downloadTimes;
    private double score = -1.0;
    private String showType;
    private String btnText;
    private String channel;
    private String uploadDate;
    private String shortUrl;

    public final String getAppId() {
        return hid;
    }

    public final void setHid(String hid) {
        this.hid = hid;
    }

    public final String getName() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getSlogan() {
        return slogan;
    }

    public final void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public final String getIconUrl() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getUrl() {
        return url;
    }

    public final void setLocUrl(String url) {
        this.url = url;
    }

    public final String getSize() {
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

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getLanguage() {
        return lang;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String[] getImageUrls() {
        return images;
    }

    public final void setImages(String[] images) {
        this.images = images;
    }

    public final String getDownloadTimes() {
        return downloadTimes;
    }

    public final void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public final double getStarLevel() {
        return score;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final String getType() {
        return showType;
    }

    public final void setShowType(String showType) {
        this.showType = showType;
    }

    public final String getButtonText() {
        return btnText;
    }

    public final void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getUploadDate() {
        return uploadDate;
    }

    public final void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public final String getShareUrl() {
        return shortUrl;
    }

    public final void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
