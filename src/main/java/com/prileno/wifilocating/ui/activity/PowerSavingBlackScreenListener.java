package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.support.SpinnerSelectListener;

/**
 * Saves the no-hotspot close delay picked in the zero-AP popup and tells the notification handler
 * whether the feature is active.
 */
final class PowerSavingBlackScreenListener extends SpinnerSelectListener
{
	PowerSavingBlackScreenListener(
		PowerSavingActivity activity)
	{
		this.savingActivity = activity;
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
		String[] blackscreen = this.savingActivity.getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_value);
		this.savingActivity.settings.setCloseWifiPerZeroap(blackscreen[position]);
		// The stored delay is read back; above 0 sends what 2, and 0 or less sends what 3.
		if (this.savingActivity.settings.getCloseWifiPerZeroap() > 0)
		{
			NotificationHandler.getInstance().sendEmptyMessage(2);
		}
		else
		{
			NotificationHandler.getInstance().sendEmptyMessage(3);
		}
		super.onItemSelected(arg0, arg1, position, arg3);
	}

	private final PowerSavingActivity savingActivity;
}
