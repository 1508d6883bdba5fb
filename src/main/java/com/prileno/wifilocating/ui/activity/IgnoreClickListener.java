/*
 * A dialog click listener that holds the AutoConnectActivityWithStateList it is given and does
 * nothing when clicked.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
	final AutoConnectActivityWithStateList outer;

	IgnoreClickListener(AutoConnectActivityWithStateList activity) {
		outer = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
