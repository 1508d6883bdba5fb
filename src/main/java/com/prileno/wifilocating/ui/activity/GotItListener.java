package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

/**
 * "Got it" of the message dialog (id 3): closes the screen.
 */
final class GotItListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;

	GotItListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
