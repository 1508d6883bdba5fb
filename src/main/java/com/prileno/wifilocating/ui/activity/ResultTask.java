package com.prileno.wifilocating.ui.activity;

import android.view.View;

/**
 * Runs on the UI thread once the page has reported its result: the automatic login is over, so
 * its progress panel goes away.
 */
final class ResultTask implements Runnable {
	final RedirectViewActivity activity;
	final String result;

	ResultTask(RedirectViewActivity a, String r) {
		activity = a;
		result = r;
	}

	public final void run() {
		activity.progressLayout.setVisibility(View.GONE);
	}
}
