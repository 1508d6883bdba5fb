package com.prileno.wifilocating.model;

/**
 * What the server said of a file being downloaded (its URL and response headers), kept so that a
 * later run resumes only while the file on the server is still the same.
 */
public final class FileDownloadInfo {

    private long id;
    private String downPath;
    private long date;
    private String md5;
    private String contentType;
    private long contentLength;
    private long lastModified;
    private String etag;

    public final void setId(long id) {
        this.id = id;
    }

    public final String getDownPath() {
        return downPath;
    }

    public final void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public final long getDate() {
        return date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final long getContentLength() {
        return contentLength;
    }

    public final void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public final long getLastModified() {
        return lastModified;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final String getEtag() {
        return etag;
    }

    public final void setEtag(String etag) {
        this.etag = etag;
    }

    /** The same file: same URL, type, length, modification time, ETag and MD5 (id and date aside). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileDownloadInfo)) {
            return false;
        }
        FileDownloadInfo other = (FileDownloadInfo) o;
        return same(downPath, other.downPath) && same(contentType, other.contentType)
                && contentLength == other.contentLength && lastModified == other.lastModified
                && same(etag, other.etag) && same(md5, other.md5);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return downPath == null ? 0 : downPath.hashCode();
    }
}
