package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;

import com.prileno.wifilocating.adwords.AppPreferences;

/**
 * The buttons of DialogActivity's reminders. Each button does its action, stores the checkbox
 * ("don't remind again" / "remember action") where the reminder reads it, and closes the screen.
 */
final class ReminderButtonListener implements DialogInterface.OnClickListener {
	static final int NO_REMIND_OK = 0; // 2: close wifi with no AP around
	static final int GOT_IT = 1; // 3: message
	static final int DETAIL = 2; // 3: message with a detail URL
	static final int CLOSE_WIFI = 3; // 4: close wifi in the set hours
	static final int CANCEL_CLOSE = 4;
	static final int RESUME_WIFI = 5; // 5: wifi was closed at screen off
	static final int NEEDLESS = 6;
	static final int RESUME_WIFI_IN_HOURS = 7; // 6: the close hours are over
	static final int NEEDLESS_IN_HOURS = 8;

	final DialogActivity activity;
	final int action;
	final CheckBox checkBox;
	final String url;

	ReminderButtonListener(int action, DialogActivity activity) {
		this(action, activity, null, null);
	}

	ReminderButtonListener(int action, DialogActivity activity, CheckBox checkBox) {
		this(action, activity, checkBox, null);
	}

	ReminderButtonListener(int action, DialogActivity activity, String url) {
		this(action, activity, null, url);
	}

	private ReminderButtonListener(int action, DialogActivity activity, CheckBox checkBox, String url) {
		this.activity = activity;
		this.action = action;
		this.checkBox = checkBox;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppPreferences prefs = activity.appData;
		boolean checked = checkBox != null && checkBox.isChecked();
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		switch (action) {
		case NO_REMIND_OK:
			if (checked) {
				prefs.clearCloseWifiPerZeroapRemind();
			}
			break;
		case DETAIL:
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
			}
			break;
		case CLOSE_WIFI:
		case CANCEL_CLOSE:
			if (action == CLOSE_WIFI) {
				wifi.setWifiEnabled(false);
			}
			if (checked) {
				prefs.setCloseWifiInHoursRemindNeededScreenon(false);
			}
			break;
		case RESUME_WIFI:
		case NEEDLESS:
			if (action == RESUME_WIFI) {
				wifi.setWifiEnabled(true);
			}
			if (checked) {
				prefs.setOpenWifiPostScreenOnAuto(action == RESUME_WIFI);
				prefs.setCloseWifiPerScreenOffRemindNeeded(false);
			}
			break;
		case RESUME_WIFI_IN_HOURS:
		case NEEDLESS_IN_HOURS:
			if (action == RESUME_WIFI_IN_HOURS) {
				wifi.setWifiEnabled(true);
			}
			if (checked) {
				prefs.setCloseWifiInHoursActionOpenWifiAuto(action == RESUME_WIFI_IN_HOURS);
				prefs.setCloseWifiInHoursRemindNeededScreenoff(false);
			}
			break;
		default:
			break;
		}
		activity.finish();
	}
}
