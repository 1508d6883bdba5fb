package com.prileno.login;

import java.util.TimerTask;

/**
 * Runs each second while a phone-number login waits for its verification code; after a minute it
 * stops and lets a later login schedule a new wait.
 */
final class RetryTask extends TimerTask {
	private static final int MAX_TICKS = 60;
	final MobileLoginTask2 owner;
	private int ticks = 0;

	RetryTask(MobileLoginTask2 task) {
		this.owner = task;
	}

	@Override
	public final void run() {
		if (++ticks >= MAX_TICKS) {
			cancel();
			owner.retryScheduled = false;
		}
	}
}
