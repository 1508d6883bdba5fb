/*
 * Scan listener that acts only on access point changes. It posts an AsyncUpdateTask to the main
 * thread when WifiUtils.isCurrentConnectionProblem is true and the shared ConfigHolder reports
 * data at least two hours old. The other callbacks do nothing.
 */
package com.elbebex.wifilocating.common.config;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.listener.ScanListener;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.WifiUtils;

/**
 * 网络状态变化时按需触发配置更新。
 */
public final class ConfUpdateListener implements ScanListener{

	@Override
	public final void onWifiEnabled() {
	}

	@Override
	public final void onWifiDisabled() {
	}

	@Override
	public final void onAccessPointChanged(AccessPoint accessPoint) {
		if (WifiUtils.isCurrentConnectionProblem()) {
			final ConfigHolder center = ConfigHolder.getInstance(GlobalApplication.getInstance());
			if (center.needsRefresh()) {
				// A new main-looper Handler each time; the holder's updating flag stops a second
				// request while one is pending.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new AsyncUpdateTask(this, center));
			}
		}
	}

	@Override
	public final void onConnectionStateChanged(String ssid, NetworkInfo.DetailedState state) {
		
	}

}
