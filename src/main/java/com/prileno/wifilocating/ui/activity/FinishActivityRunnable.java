/*
 * Posted by AdTimeoutThread to its handler so the ad activity is finished on the handler's thread,
 * not the timer thread.
 */
package com.prileno.wifilocating.ui.activity;

final class FinishActivityRunnable implements Runnable {
	final AdTimeoutThread timeoutThread;

	FinishActivityRunnable(AdTimeoutThread timeoutThread) {
		this.timeoutThread = timeoutThread;
	}

	public final void run() {
		this.timeoutThread.activity.finish();
	}
}
