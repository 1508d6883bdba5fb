/*
 * Saves the hours picked in a list dialog as the close-Wi-Fi-in-hours setting. Each entry's value
 * is matched against hours_of_day_title and replaced by the value at the same index in
 * hours_of_day_value. The summary is then rebuilt from the saved list, both reminder flags are set
 * and message 5 is sent to NotificationHandler.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.support.ListSelectionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PowerSavingCloseHoursListener extends ListSelectionCallback
{
	PowerSavingCloseHoursListener(
		PowerSavingActivity activity)
	{
		this.savingActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.support.ListSelectionCallback#onSelected(java.util.List)
	 */
	@Override
	public final void onSelected(
		List adapter)
	{
		ArrayList<String> arr = new ArrayList<String>();
		String[] defHours = this.savingActivity.getResources().getStringArray(R.array.hours_of_day_value);
		String[] menuHours = this.savingActivity.getResources().getStringArray(R.array.hours_of_day_title);
		for (int i = 0; i < adapter.size(); i++)
		{
			Map map = (Map) adapter.get(i);
			for (int a = 0; a < menuHours.length; a++)
			{
				// Titles and values are matched by index, so the two arrays must stay parallel. An
				// unmatched title is dropped, and a repeated title adds each matching value.
				if (menuHours[a].equals(map.get("value")))
				{
					arr.add(defHours[a]);
				}
			}
		}
		this.savingActivity.settings.setCloseWifiInHours(arr);
		// The summary is built from the list read back from settings, and the empty-hours string
		// is passed along with it.
		this.savingActivity.setHourSummary(this.savingActivity.closeHoursText, this.savingActivity.settings.getCloseWifiInHours(), R.string.act_power_pref_close_wifi_in_hours_empty);
		// A new set of close hours asks again before closing, as PowerPrefsFragement does.
		this.savingActivity.settings.setCloseWifiInHoursRemindNeededScreenon(true);
		this.savingActivity.settings.setCloseWifiInHoursRemindNeededScreenoff(true);
		// Message 5 is sent only after the hours and both flags are saved.
		NotificationHandler.getInstance().sendEmptyMessage(5);
		super.onSelected(adapter);
	}

	private final PowerSavingActivity savingActivity;
}
