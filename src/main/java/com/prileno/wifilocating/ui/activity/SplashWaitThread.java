/*
 * Holds the splash screen for a bounded time on a background thread, optionally fetching ad config
 * first. It then marks the splash as shown and posts SplashDoneTask to open the home screen.
 * Clicks on the welcome screen end the wait early through markDone.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.activity.support.AdLoader;
import com.prileno.wifilocating.ui.activity.support.SplashAdHelper;

final class SplashWaitThread extends Thread {
	final WelcomeActivity activity;
	private boolean done;
	private boolean waitAd;
    private boolean adEnabled;
	private long maxWaitMillis;
	private long startTime;

	public SplashWaitThread(WelcomeActivity a, long ms, boolean enableAd, boolean wait) {
		super();
		done = false;
		waitAd = false;
        adEnabled = false;
		activity = a;
		maxWaitMillis = ms;
		// The wait limit counts from construction, not from start().
		startTime = System.currentTimeMillis();
		waitAd = wait;
		SplashAdHelper.enable();
        adEnabled = enableAd;
	}

	public final void markDone() {
		done = true;
	}

	public final void run() {
		if (adEnabled) {
		    AdLoader adLoader = new AdLoader();
		    adLoader.fetchConfig(activity.isNewInstall);
		}
		// keep waiting until marked done (with the ad ready when required) or the maximum wait has passed
		while (!(done && (!waitAd || !adEnabled || AdLoader.isSuppressed())) && (System.currentTimeMillis() - startTime) <= maxWaitMillis) {
			try {
				sleep(100L);
			} catch (InterruptedException e) {
			}
		}
		activity.splashConf.setHasSplash(true);
		activity.handler.post(new SplashDoneTask(this));
	}
}
