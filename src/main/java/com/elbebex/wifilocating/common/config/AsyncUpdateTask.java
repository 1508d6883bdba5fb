/*
 * Runnable that calls ConfigHolder.requestUpdate on whichever thread runs it; ConfUpdateListener
 * posts it to the main looper.
 */
package com.elbebex.wifilocating.common.config;

final class AsyncUpdateTask implements Runnable {

	final ConfUpdateListener outer;
	final ConfigHolder center;

	AsyncUpdateTask(ConfUpdateListener outer, ConfigHolder center) {
		this.outer = outer;
		this.center = center;
	}


	@Override
	public final void run() {
		center.requestUpdate();
	}

}
