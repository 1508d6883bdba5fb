/*
 * Background thread that waits, polling every 100 ms, until the timeout has passed or cancel() is
 * called, then posts a runnable to the given handler that finishes the ad activity.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Handler;

final class AdTimeoutThread extends Thread {
	final AppWallAdActivity activity;
	private long timeoutMillis;
	private long startTime;
	private volatile boolean cancelled;
	private Handler handler;

	public AdTimeoutThread(AppWallAdActivity activity, long timeoutMillis,
			Handler handler) {
		super();
		this.cancelled = false;
		this.activity = activity;
		this.timeoutMillis = timeoutMillis;
		startTime = System.currentTimeMillis();
		this.handler = handler;
	}

	public final void cancel() {
		cancelled = true;
	}

	public final void run() {
		// The clock starts in the constructor, not at start(); cancelled is volatile so a cancel()
		// from another thread is seen here.
		while (!cancelled && System.currentTimeMillis() - startTime <= timeoutMillis) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
			}
		}
		// This post happens after cancel() too, so cancelling only ends the wait early.
		handler.post(new FinishActivityRunnable(this));
	}
}
