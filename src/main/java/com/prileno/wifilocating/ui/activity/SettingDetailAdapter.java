package com.prileno.wifilocating.ui.activity;

import android.widget.SimpleAdapter;

/**
 * The numbered steps of one settings guide.
 */
final class SettingDetailAdapter extends SimpleAdapter {
	SettingDetailAdapter(CheckSettingDetailActivity activity) {
		super(activity, activity.items, android.R.layout.simple_list_item_2, new String[] { "sn", "name" },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}
}
