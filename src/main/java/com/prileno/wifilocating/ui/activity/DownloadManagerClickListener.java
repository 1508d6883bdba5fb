/*
 * Opens DownloadManagerActivity from any activity on click. With FLAG_ACTIVITY_CLEAR_TOP,
 * activities above an existing instance in the task are cleared instead of stacking another copy.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DownloadManagerClickListener implements View.OnClickListener {
	final Activity activity;

	DownloadManagerClickListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				DownloadManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
