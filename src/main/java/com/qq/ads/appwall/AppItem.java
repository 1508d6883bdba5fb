/*
 * Holds the download state for one package. The constructor fills it from the query parameters of
 * a page message, and AdService and the two receivers then update it. The ping addresses are fixed
 * at creation, while downloadId, notificationId and the finished, failed and handled flags change
 * as the download runs.
 */
package com.qq.ads.appwall;

import android.net.Uri;

/**
 * app数据实体类
 * 
 */
public class AppItem {
	/**
	 * 系统下载管理器返回的下载id
	 */
	private Long downloadId;

	/**
	 * app的下载连接
	 */
	private String url;

	/**
	 * app的包名
	 */
	private String pkgName;

	/**
	 * 下载开始上报url
	 */
	private String dlPing;

	/**
	 * 被设置成<code>true</code>意味着下载完成的广播已经处理过
	 */
	private boolean handled;

	/**
	 * app是否已经下载完成
	 */
	private boolean finished;

	/**
	 * app下载失败的上报url
	 */
	private String dlErrPing;

	/**
	 * 被设置成<code>true</code>意味着下载失败,需要重新发起下载
	 */
	private boolean failed;

	/**
	 * app下载成功的上报url
	 */
	private String dledPing;

	/**
	 * app下载的通知ID
	 */
	private int notificationId;

	/**
	 * app下载地址:<code>String</code>
	 */
	private static final String KEY_URL = "url";

	/**
	 * 包名:<code>String</code>
	 */
	private static final String KEY_PKGNAME = "pkgname";

	/**
	 * 下载开始的上报地址:<code>String</code>
	 */
	private static final String KEY_DLPING = "dlping";

	/**
	 * 下载成功的上报地址:<code>String</code>
	 */
	private static final String KEY_DLEDPING = "dledping";

	/**
	 * 下载失败的上报地址:<code>String</code>
	 */
	private static final String KEY_DLERRPING = "dlerrping";

	/**
	 * The pkgname parameter must be present, since replace is called on it directly;
	 * AppDownloadHandler.handle checks this before constructing the item.
	 */
	AppItem(AppDownloadHandler outer, Uri uri) {
		url = uri.getQueryParameter(KEY_URL);
		// Spaces are stripped the same way AppDownloadHandler strips the map key, so getPkgName
		// matches that key.
		pkgName = uri.getQueryParameter(KEY_PKGNAME).replace(" ", "");
		dlPing = uri.getQueryParameter(KEY_DLPING);
		dledPing = uri.getQueryParameter(KEY_DLEDPING);
		dlErrPing = uri.getQueryParameter(KEY_DLERRPING);
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	/**
	 * Holds the id returned by DownloadManager.enqueue; it stays null until AdService enqueues the
	 * download.
	 */
	public void setDownloadId(Long downloadId) {
		this.downloadId = downloadId;
	}

	/**
	 * DownloadCompletedReceiver sets this before processing a broadcast, so a repeated broadcast
	 * for the same task is skipped.
	 */
	public void markHandled(boolean handled) {
		this.handled = handled;
	}

	public boolean isHandled() {
		return handled;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Set true by AppDownloadHandler.markFinished and reset to false by AdService when a download
	 * starts again.
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getPkgName() {
		return pkgName;
	}

	/**
	 * Set true by DownloadCompletedReceiver on failure and cleared by AdService on restart; handle
	 * restarts an unfinished task only while this is true.
	 */
	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public String getDlPing() {
		return dlPing;
	}

	public String getDledPing() {
		return dledPing;
	}

	public String getDlErrPing() {
		return dlErrPing;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFailed() {
		return failed;
	}

	public Long getDownloadId() {
		return downloadId;
	}

	/**
	 * Returns 0 until AdService assigns an id from DownloadUtils.nextNotificationId.
	 */
	public int getNotificationId() {
		return notificationId;
	}

}
