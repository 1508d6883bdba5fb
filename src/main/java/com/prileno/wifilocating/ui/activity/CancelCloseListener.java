package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Cancel of the close-hours reminder (id 4): Wi-Fi stays on; the checkbox is kept as the close
 * button keeps it.
 */
final class CancelCloseListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final CheckBox checkBox;

	CancelCloseListener(DialogActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			activity.appData.setCloseWifiInHoursRemindNeededScreenon(false);
		}
		activity.finish();
	}
}
