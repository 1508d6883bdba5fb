package com.prileno.wifilocating.ui.activity.support;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.download.DownloadListener2;
import com.prileno.wifilocating.download.DownloadTask;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
final class ApkDownloadListener implements DownloadListener2 {
	final HashMap params;
	
	ApkDownloadListener(HashMap params){
		this.params = params;
	}

	@Override
	public void onVerifyFailed() {
		
	}

	@Override
	public void onCancelled(DownloadTask task) {
		
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onStarted(DownloadTask task) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCompleted(DownloadTask task) {
		StatRecorder.getInstance().recordFunctionUse("binddownfin"+(String)params.get("id"));
		AdLoader.installApk(task.getFile().getAbsolutePath(), params);
	}

	@Override
	public void onProgress(int progress) {
		
	}
	
}
