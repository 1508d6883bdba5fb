/*
 * Saves the power-saving strategy picked in the spinner and writes the preset settings for the
 * first three strategies. It then sends message 5 to NotificationHandler and switches the screen
 * between its active and inactive styles. Only the last spinner entry gets the active style, and
 * isLastStrategy remembers whether that entry was the previous pick.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.support.SpinnerSelectListener;

final class PowerSavingStrategyListener extends SpinnerSelectListener
{
	PowerSavingStrategyListener(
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
		String[] strategyValue = this.savingActivity.getResources().getStringArray(R.array.pref_act_power_saving_strategy_value);
		this.savingActivity.settings.setPowerSavingStrategy(strategyValue[position]);
		applyPresets(position);
		// Message 5 goes out after both the strategy and its presets are saved.
		NotificationHandler.getInstance().sendEmptyMessage(5);
		// position + 1 equals the array length only for the last entry; with a four-entry array,
		// only position 3 takes the else branch.
		if (position + 1 != strategyValue.length)
		{
			// The inactive style is applied only when leaving the last entry, not on every change
			// among the other entries.
			if (this.savingActivity.isLastStrategy)
			{
				this.savingActivity.applyInactiveStyle();
			}
			this.savingActivity.isLastStrategy = false;
		}
		else
		{
			this.savingActivity.applyActiveStyle();
			this.savingActivity.isLastStrategy = true;
		}
		super.onItemSelected(arg0, arg1, position, arg3);
	}

	/**
	 * The values that PowerPrefsFragement writes for a picked strategy: none for the first (all
	 * off), night hours for the second, a short delay and long night hours for the third; the
	 * custom strategy keeps what is set.
	 */
	private void applyPresets(int position)
	{
		// Positions above 2 return before any setting is written, so the current settings stay as
		// they are.
		if (position > 2)
		{
			return;
		}
		AppPreferences settings = this.savingActivity.settings;
		String[] hourValues = this.savingActivity.getResources().getStringArray(R.array.hours_of_day_value);
		String[] blackScreenValues = this.savingActivity.getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_value);
		ArrayList<String> closeHours = new ArrayList<String>();
		ArrayList<String> openHours = new ArrayList<String>();
		// delay is an index into pref_act_power_close_wifi_per_blackscreen_value and is used for
		// both the zero-AP and the screen-off delay: 0 for the first two presets and 1 for the
		// third.
		int delay = 0;
		// For position 1 every hour lands in one of the two lists, giving 8 close hours and 16
		// open ones; hours_of_day_value must hold at least 24 entries.
		if (position == 1)
		{
			// close 0-6 and 23, open 7-22
			for (int i = 0; i < 24; i++)
			{
				(i <= 6 || i == 23 ? closeHours : openHours).add(hourValues[i]);
			}
		}
		else if (position == 2)
		{
			// close 0-7 and 21-23, no open hours
			delay = 1;
			// Hours 0-7 and 21-23 give 11 close hours, and openHours stays empty.
			for (int i = 0; i < 24; i++)
			{
				if (i <= 7 || i >= 21)
				{
					closeHours.add(hourValues[i]);
				}
			}
		}
		settings.setCloseWifiPerZeroap(blackScreenValues[delay]);
		settings.setCloseWifiPerScreenoff(blackScreenValues[delay]);
		// Position 0 reaches this point with both lists empty and delay 0, so it saves empty close
		// and open hours.
		settings.setCloseWifiInHours(closeHours);
		settings.setOpenWifiInHours(openHours);
		// Every preset turns power saving while charging off.
		settings.setPowerSaveInCharge(false);
	}

	private final PowerSavingActivity savingActivity;
}
