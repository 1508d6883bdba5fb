package com.nordetra.api.ctwifi;

/**
 * Runs the logout off the main thread.
 */
final class LogoutRunnable implements Runnable {
	private CtWifiSession session;

	LogoutRunnable(CtWifiSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		session.doLogout();
	}
}
