package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * "No thanks" after a screen-off close (id 5): Wi-Fi stays off; with "remember my choice" ticked,
 * the next screen on neither asks nor turns it on.
 */
final class NeedlessListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final CheckBox checkBox;

	NeedlessListener(DialogActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			activity.appData.setOpenWifiPostScreenOnAuto(false);
			activity.appData.setCloseWifiPerScreenOffRemindNeeded(false);
		}
		activity.finish();
	}
}
