/*
 * Sets AppWallActivity's download count hint: hidden when the count is zero, otherwise visible and
 * showing the number. It touches views, so it must run on the UI thread.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

// 下载状态发生变化的处理

final class BadgeUpdateRunnable implements Runnable {
	final AppWallActivity activity;
	final int count;

	BadgeUpdateRunnable(AppWallActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	public final void run() {
		if (count == 0) {
			activity.downCountHint.setVisibility(View.GONE);
		} else {
			activity.downCountHint.setVisibility(View.VISIBLE);
			activity.downCountHint.setText(String.valueOf(count));
		}
	}
}
