/*
 * Runnable that shows a count on the fragment's download badge, or hides the badge when the count
 * is zero.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.View;

final class BadgeCountUpdater implements Runnable {
	final AppWallFragment fragment; 
	final int count;
	
	BadgeCountUpdater(AppWallFragment fragment, int count) {
		this.fragment = fragment;
		this.count = count;
	}
	
	@Override
	public final void run() {
		// The badge view may not be inflated yet, so nothing happens while it is null.
		if (fragment.downloadCountView != null) {
			if (count == 0) {
				fragment.downloadCountView.setVisibility(View.GONE);
			} else {
				fragment.downloadCountView.setVisibility(View.VISIBLE);
				fragment.downloadCountView.setText(String.valueOf(count));
			}
    	}
	}

}
