/*
 * Dialog button handler that cancels the dialog, which also fires any cancel listener set on it.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final WifiKeyQueryActivity activity;

	CancelDialogListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
