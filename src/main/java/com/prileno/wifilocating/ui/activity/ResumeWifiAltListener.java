package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.prileno.wifilocating.application.GlobalApplication;

/**
 * "Turn Wi-Fi back on" when the screen comes on in close hours (id 6); with "remember my choice"
 * ticked, Wi-Fi comes back on by itself then.
 */
final class ResumeWifiAltListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final CheckBox checkBox;

	ResumeWifiAltListener(DialogActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GlobalApplication.getInstance().getWifiManager().setWifiEnabled(true);
		if (checkBox.isChecked()) {
			activity.appData.setCloseWifiInHoursActionOpenWifiAuto(true);
			activity.appData.setCloseWifiInHoursRemindNeededScreenoff(false);
		}
		activity.finish();
	}
}
