package com.prileno.login;

/**
 * Lets one login task run at a time: isReady takes the turn, release gives it back.
 */
final class RuntimeHelper {
	private static boolean busy = false;

	static synchronized boolean isReady() {
		if (busy) {
			return false;
		}
		busy = true;
		return true;
	}

	static synchronized void release() {
		busy = false;
	}
}
