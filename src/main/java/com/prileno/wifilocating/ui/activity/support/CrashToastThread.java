package com.prileno.wifilocating.ui.activity.support;

import android.os.Looper;

/**
 * Starts a looper thread that never ends; it holds no toast logic.
 */
final class CrashToastThread extends Thread {
	final CrashHandler owner;

	CrashToastThread(CrashHandler crashhandler) {
		super();
		owner = crashhandler;
	}

	public final void run() {
		try {
            Looper.prepare();
			Looper.loop();
		} catch (Exception e) {
		}
	}
}
