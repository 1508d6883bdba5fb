/*
 * Saves the hours picked in a list dialog as the open-Wi-Fi-in-hours setting. Each picked title
 * from hours_of_day_title is mapped to the value at the same index in hours_of_day_value. The
 * summary is then rebuilt from the saved list and message 5 is sent to NotificationHandler.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.support.ListSelectionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PowerSavingOpenHoursListener extends ListSelectionCallback
{
	PowerSavingOpenHoursListener(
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
				// Matching is by index between parallel arrays. An unmatched title adds nothing,
				// and a duplicated one adds each matching value.
				if (menuHours[a].equals(map.get("value")))
				{
					arr.add(defHours[a]);
				}
			}
		}
		this.savingActivity.settings.setOpenWifiInHours(arr);
		this.savingActivity.setHourSummary(this.savingActivity.openHoursText, this.savingActivity.settings.getOpenWifiInHours(), R.string.act_power_pref_open_wifi_in_hours_empty);
		// Unlike the close-hours listener, this one sets no reminder flags before message 5 goes
		// out.
		NotificationHandler.getInstance().sendEmptyMessage(5);
		super.onSelected(adapter);
	}

	private final PowerSavingActivity savingActivity;
}
