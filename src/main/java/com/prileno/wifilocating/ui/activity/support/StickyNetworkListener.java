/*
 * Scan listener that acts only on access point changes. When the current connection has a problem,
 * it resumes AdLoader's delayed download and unregisters any pending task from StickyService.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.net.NetworkInfo;

import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.service.listener.ScanListener;
import com.prileno.wifilocating.util.WifiUtils;

final class StickyNetworkListener implements ScanListener {

	StickyNetworkListener() {
	}

	@Override
	public final void onWifiEnabled() {
	}

	@Override
	public final void onConnectionStateChanged(final String ssid,
			final NetworkInfo.DetailedState detailedState) {
	}

	@Override
	public final void onAccessPointChanged(final AccessPoint accessPoint) {
		if (!WifiUtils.isCurrentConnectionProblem()) {
			return;
		}
		AdLoader.resumeDelayedDownload();
		// With no pending task the method stops here. Otherwise the unregister runs on a new
		// thread, so this callback does not wait for it.
		if (AdLoader.pendingTask == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				StickyService.unregisterListener(AdLoader.pendingTask);
			}
		}.start();
	}

	@Override
	public final void onWifiDisabled() {
	}
}
