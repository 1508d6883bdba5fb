/*
 * Posted when the splash wait ends; opens the home screen on the handler thread.
 */
package com.prileno.wifilocating.ui.activity;

final class SplashDoneTask implements Runnable {
	final SplashWaitThread thread;

	SplashDoneTask(SplashWaitThread t) {
		thread = t;
	}

	public final void run() {
		thread.activity.openHome();
	}
}
