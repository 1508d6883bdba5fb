/*
 * Posted by ConfirmQueryListener; reaches the query activity through that listener and calls
 * queryAndFinish.
 */
package com.prileno.wifilocating.ui.activity;

final class QueryRefreshTask implements Runnable {
	final ConfirmQueryListener task;

	QueryRefreshTask(ConfirmQueryListener t) {
		task = t;
	}

	public final void run() {
		task.activity.queryAndFinish();
	}
}
