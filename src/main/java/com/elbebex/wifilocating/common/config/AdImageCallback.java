/*
 * Download listener for one ad image; it ignores every event except completion, where it may store
 * the file's absolute path on the ToolBoxScreenAdConf. The expected MD5 comes from the AppInfo
 * given to the constructor, so each image download needs its own instance.
 */
package com.elbebex.wifilocating.common.config;

import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.util.ApStateFactory;

/**
 * 广告图片下载回调接口
 */
final class AdImageCallback implements DownloadListener2 {
	final ToolBoxScreenAdConf conf;
	final ToolBoxScreenAdConf.AppInfo appInfo;
	
	AdImageCallback(ToolBoxScreenAdConf conf,ToolBoxScreenAdConf.AppInfo appInfo) {
		this.conf = conf;
		this.appInfo = appInfo;
	}

	@Override
	public final void onError() {
	}

	@Override
	public final void onProgress(int percent) {
	}

	@Override
	public final void onCancelled(DownloadTask task) {
	}

	@Override
	public final void onVerifyFailed() {
	}

	@Override
	public final void onStarted(DownloadTask task) {
	}

	@Override
	public final void onCompleted(DownloadTask task) {
		// A null or empty MD5 skips the check; otherwise the path is stored only if the digests
		// match ignoring case, so a mismatch or a null digest keeps the previous path.
		String serverMd5 = appInfo.getImgMd5();
		if (serverMd5 == null || serverMd5.equals("")) {
			conf.setImgPath(task.getFile().getAbsolutePath());
		} else {
			// 再检查下图片的md5值
			String fileMd5 = ApStateFactory.computeFileMd5(task.getFile());
			if (serverMd5.equalsIgnoreCase(fileMd5)) {
				// 下载成功
				conf.setImgPath(task.getFile().getAbsolutePath());
			}
		}
	}

}
