/*
 * Same badge logic as BadgeUpdateRunnable for AppWallActivity_HOnly: a zero count hides badgeView,
 * and any other count shows it with the number as text.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class HOnlyBadgeUpdateRunnable implements Runnable {
	final AppWallActivity_HOnly activity;
	final int count;

	HOnlyBadgeUpdateRunnable(AppWallActivity_HOnly activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	public final void run() {
		if (count == 0) {
			activity.badgeView.setVisibility(View.GONE);
		} else {
			activity.badgeView.setVisibility(View.VISIBLE);
			activity.badgeView.setText(String.valueOf(count));
		}
	}
}
