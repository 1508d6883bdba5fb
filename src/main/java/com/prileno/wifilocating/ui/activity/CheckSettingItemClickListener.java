package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

/**
 * A tapped maker or app opens its step-by-step settings guide.
 */
final class CheckSettingItemClickListener implements AdapterView.OnItemClickListener {
	private final Context context;
	private final List<Map> items;

	CheckSettingItemClickListener(CheckSettingActivity activity) {
		this.context = activity;
		this.items = activity.items;
	}

	CheckSettingItemClickListener(CheckSettingAllActivity activity) {
		this.context = activity;
		this.items = activity.items;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map item = items.get(position);
		Bundle bundle = new Bundle();
		bundle.putInt("appName", (Integer) item.get("name"));
		bundle.putInt("appIco", (Integer) item.get("ico"));
		bundle.putInt("appSn", (Integer) item.get("item"));
		CheckSettingDetailActivity.start(context, bundle);
	}
}
