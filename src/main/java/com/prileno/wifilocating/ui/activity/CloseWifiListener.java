package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.prileno.wifilocating.application.GlobalApplication;

/**
 * "Turn off Wi-Fi" of the close-hours reminder (id 4): Wi-Fi goes off; with "don't remind me again"
 * ticked, later close hours turn it off without asking.
 */
final class CloseWifiListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final CheckBox checkBox;

	CloseWifiListener(DialogActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GlobalApplication.getInstance().getWifiManager().setWifiEnabled(false);
		if (checkBox.isChecked()) {
			activity.appData.setCloseWifiInHoursRemindNeededScreenon(false);
		}
		activity.finish();
	}
}
