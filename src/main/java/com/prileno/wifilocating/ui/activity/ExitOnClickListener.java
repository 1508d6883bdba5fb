/*
 * On click, finishes the query activity without calling setResult first, so no new result is set
 * here.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	final WifiKeyQueryActivity activity;

	ExitOnClickListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
