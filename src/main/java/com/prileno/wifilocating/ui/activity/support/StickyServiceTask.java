/*
 * Runnable that unregisters its stored listener from StickyService each time it runs.
 */
package com.prileno.wifilocating.ui.activity.support;

import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.service.listener.ScanListener;

final class StickyServiceTask implements Runnable {
	final InstallCheckCallback host;
	final ScanListener listener;

	StickyServiceTask(final InstallCheckCallback host,
			final ScanListener listener) {
		this.host = host;
		this.listener = listener;
	}

	@Override
	public final void run() {
		StickyService.unregisterListener(this.listener);
	}
}
