/*
 * Dialog click handler that closes the dialog held by its AppAdActivity, whatever button was
 * pressed.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class AppAdDismissListener implements DialogInterface.OnClickListener {

	final AppAdActivity activity;

	AppAdDismissListener(AppAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}

}
