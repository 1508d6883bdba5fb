package com.prileno.wifilocating.ui.activity.support;

import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.StickyService;

import java.util.HashMap;

final class PromoHandler extends Handler {

	@SuppressWarnings("rawtypes")
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			if(AdLoader.packageReceiver != null){
				GlobalApplication.getInstance().unregisterReceiver(AdLoader.packageReceiver);
			}
			break;
		case 2:
			// when time is up, check the installed state of the apk
			HashMap obj = (HashMap)msg.obj;
			InstallCheckCallback callback = new InstallCheckCallback(this, obj);

			StickyService.registerListener(callback);
			
			break;
		}
	}
};
