package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.prileno.wifilocating.application.GlobalApplication;

/**
 * "Turn Wi-Fi back on" after a screen-off close (id 5); with "remember my choice" ticked, Wi-Fi comes
 * back on by itself at the next screen on.
 */
final class ResumeWifiListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final CheckBox checkBox;

	ResumeWifiListener(DialogActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GlobalApplication.getInstance().getWifiManager().setWifiEnabled(true);
		if (checkBox.isChecked()) {
			activity.appData.setOpenWifiPostScreenOnAuto(true);
			activity.appData.setCloseWifiPerScreenOffRemindNeeded(false);
		}
		activity.finish();
	}
}
