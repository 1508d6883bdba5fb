package com.prileno.wifilocating.ui.activity.support;

import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.service.listener.ScanListener;

final class DelayedCheckTask implements Runnable {
	final ScanListener callback;
	final InstallCheckCallback owner;
	
	DelayedCheckTask(InstallCheckCallback owner, ScanListener callback){
		this.owner = owner;
		this.callback = callback;
	}
	@Override
	public void run() {
		StickyService.unregisterListener(callback);
	}
}
