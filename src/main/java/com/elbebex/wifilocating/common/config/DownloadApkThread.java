/*
 * Thread that waits 30 seconds and then calls BaiduBrowserConf.downloadApk; an interrupt only cuts
 * the wait short.
 */
package com.elbebex.wifilocating.common.config;

/**
 * 下载文件线程
 * 
 */
final class DownloadApkThread extends Thread {

	final BaiduBrowserConf conf;
	
	DownloadApkThread(BaiduBrowserConf outer) {
		this.conf = outer;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(30000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		conf.downloadApk();
	}
}
