package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of the phone-settings guide: the "ico" drawable and the "name" string of each item map.
 */
final class CheckSettingAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<Map> items;

	CheckSettingAdapter(CheckSettingActivity activity, byte unused) {
		this.activity = activity;
		this.items = activity.items;
	}

	CheckSettingAdapter(CheckSettingAllActivity activity) {
		this.activity = activity;
		this.items = activity.items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.activity_list_item, parent, false);
		Map item = items.get(position);
		((ImageView) view.findViewById(android.R.id.icon)).setImageResource((Integer) item.get("ico"));
		((TextView) view.findViewById(android.R.id.text1)).setText((Integer) item.get("name"));
		return view;
	}
}
