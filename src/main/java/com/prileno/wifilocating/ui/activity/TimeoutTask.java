package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.prileno.wifilocating.R;

/**
 * Ends a stalled automatic login: if the progress panel still shows, it is hidden and the user is
 * told to log in by hand on the page.
 */
final class TimeoutTask implements Runnable {
	final RedirectViewActivity activity;

	TimeoutTask(RedirectViewActivity a) {
		activity = a;
	}

	public final void run() {
		if (activity.progressLayout.getVisibility() == View.VISIBLE) {
			activity.progressLayout.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.act_redirectview_autolog_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
