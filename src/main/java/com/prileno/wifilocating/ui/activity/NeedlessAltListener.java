package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * "No thanks" when the screen comes on in close hours (id 6): Wi-Fi stays off; with "remember my
 * choice" ticked, it is not asked again.
 */
final class NeedlessAltListener implements DialogInterface.OnClickListener {
	final DialogActivity activity;
	final CheckBox checkBox;

	NeedlessAltListener(DialogActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			activity.appData.setCloseWifiInHoursActionOpenWifiAuto(false);
			activity.appData.setCloseWifiInHoursRemindNeededScreenoff(false);
		}
		activity.finish();
	}
}
