/*
 * Turns the hours picked in a list dialog into the saved close-Wi-Fi exclusion hours. Each picked
 * entry's value is a title from hours_of_day_title. That title is appended to the activity's
 * shared selectedHoursText and mapped to the value at the same index in hours_of_day_value. The
 * list is saved, and then the label is refreshed.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.ListSelectionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PowerCloseWifiHoursListener extends ListSelectionCallback
{
	PowerCloseWifiHoursListener(
		PowerCloseWifiPerScreenOffActivity activity)
	{
		this.powerActivity = activity;
	}

	/* (non-Javadoc)
	 * @see com.prileno.wifilocating.ui.support.ListSelectionCallback#onSelected(java.util.List)
	 */
	@Override
	public final void onSelected(
		List adapter)
	{
		ArrayList<String> arr = new ArrayList<String>();
		String[] defHours = this.powerActivity.getResources().getStringArray(R.array.hours_of_day_value);
		String[] menuHours = this.powerActivity.getResources().getStringArray(R.array.hours_of_day_title);
		// The shared buffer is cleared first so earlier picks do not pile up; each title is
		// followed by a space, so picks A and B give "A B ".
		this.powerActivity.selectedHoursText.setLength(0);
		for (int i = 0; i < adapter.size(); i++)
		{
			Map map = (Map) adapter.get(i);
			this.powerActivity.selectedHoursText.append(map.get("value"));
			this.powerActivity.selectedHoursText.append(" ");
			for (int a = 0; a < menuHours.length; a++)
			{
				// The two arrays must be parallel. A title that matches nothing adds nothing, and
				// a title found twice adds both values.
				if (menuHours[a].equals(map.get("value")))
				{
					arr.add(defHours[a]);
				}
			}
		}
		this.powerActivity.settings.setCloseWifiExcludeHours(arr);
		this.powerActivity.excludeHoursText.setText(this.powerActivity.selectedHoursText.toString());
		// showExcludedHours runs after setText and receives the list read back from settings.
		this.powerActivity.showExcludedHours(this.powerActivity.excludeHoursText, this.powerActivity.settings.getCloseWifiExcludeHours());
		super.onSelected(adapter);
	}

	private final PowerCloseWifiPerScreenOffActivity powerActivity;
}
