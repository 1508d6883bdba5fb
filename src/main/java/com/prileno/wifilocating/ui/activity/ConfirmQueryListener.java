/*
 * On click, refreshes local keys right away, then posts QueryRefreshTask so queryAndFinish runs
 * after this handler returns.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ConfirmQueryListener implements DialogInterface.OnClickListener {
	final WifiKeyQueryActivity activity;

	ConfirmQueryListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.refreshLocalKeys();
		activity.messageHandler.post(new QueryRefreshTask(this));
	}
}
