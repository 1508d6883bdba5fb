package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * OK of the no-hotspot reminder (id 2): with "don't remind me again" ticked, the reminder stays off.
 */
final class NoRemindOkListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final CheckBox checkBox;

	NoRemindOkListener(DialogActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			activity.appData.clearCloseWifiPerZeroapRemind();
		}
		activity.finish();
	}
}
