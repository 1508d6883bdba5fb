package com.prileno.wifilocating.ui.activity;

import android.view.View;

/**
 * Shows the number of running downloads on the download manager item; zero hides it.
 */
final class DownCountUpdater implements Runnable {
	final AppDetailsActivity activity;
	final int count;

	DownCountUpdater(AppDetailsActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void run() {
		// The menu, and with it the count view, may not be created yet.
		if (activity.downCountText == null) {
			return;
		}
		if (count == 0) {
			activity.downCountText.setVisibility(View.GONE);
		} else {
			activity.downCountText.setVisibility(View.VISIBLE);
			activity.downCountText.setText(String.valueOf(count));
		}
	}
}
