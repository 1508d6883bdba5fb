/*
 * Saves the screen-off close delay picked in the power activity's spinner and marks the related
 * reminder as needed again, then passes the event on to SpinnerSelectListener.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.SpinnerSelectListener;

final class PowerCloseWifiBlackScreenListener extends SpinnerSelectListener
{
	PowerCloseWifiBlackScreenListener(
		PowerCloseWifiPerScreenOffActivity activity)
	{
		this.powerActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.support.SpinnerSelectListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(
		AdapterView<?> arg0,
		View arg1,
		int position,
		long arg3)
	{
		// position indexes the value array directly, so the spinner entries must appear in the
		// same order and number as pref_act_power_close_wifi_per_blackscreen_value.
		String[] blackScreenValue = this.powerActivity.getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_value);
		this.powerActivity.settings.setCloseWifiPerScreenoff(blackScreenValue[position]);
		// Every pick, even of the value already saved, sets the reminder flag back to true.
		this.powerActivity.settings.setCloseWifiPerScreenOffRemindNeeded(true);
		super.onItemSelected(arg0, arg1, position, arg3);
	}

	private final PowerCloseWifiPerScreenOffActivity powerActivity;
}
