/*
 * Shows a list of seven entries, each with an icon, a name and a resource array of setting steps.
 * The rows are built from two parallel tables of resource ids into a list of maps, which goes to
 * CheckSettingAdapter, and row taps go to CheckSettingItemClickListener. onCreate fills items
 * before it attaches the adapter, so the list is complete when the adapter first sees it.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.prileno.wifilocating.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckSettingAllActivity extends ActionBarActivity {

	private ActionBar actionBar;

	Context context;

	/**
	 * One map per row, keyed "ico", "name" and "item". It is filled in onCreate and is
	 * package-visible rather than private.
	 */
	List<Map> items = new ArrayList<Map>();

	private ListView listView;

	private Map<String, Object> itemData;

	
	/**
	 * Pairs of drawable id and string id, one pair per row. The order of rows on screen follows
	 * this table.
	 */
	private int[][] iconAndNameIds = { { R.drawable.setting_mimi_ico,
			R.string.setting_xiaomi },
			{ R.drawable.setting_vivo_ico, R.string.setting_vovi },
			{ R.drawable.setting_360_ico, R.string.setting_360 },
			{ R.drawable.setting_baidu_ico, R.string.setting_baidu },
			{ R.drawable.setting_tencent_ico, R.string.setting_tencent },
			{ R.drawable.setting_meizu_ico, R.string.setting_meizu },
			{ R.drawable.setting_zte_ico, R.string.setting_zte } };

	/**
	 * Read by the same index as iconAndNameIds, so both tables must keep the same length and
	 * order. If this table were shorter, onCreate would throw ArrayIndexOutOfBoundsException, and
	 * if it were reordered, a row would get another entry's steps.
	 */
	private int[] detailArrayIds = { R.array.app_check_setting_detail_xiaomi,
			R.array.app_check_setting_detail_vivo,
			R.array.app_check_setting_detail_360,
			R.array.app_check_setting_detail_baidu,
			R.array.app_check_setting_detail_tencent,
			R.array.app_check_setting_detail_meizu,
			R.array.app_check_setting_detail_zte };

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CheckSettingAllActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_setting_all);

		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.btn_back);
		// setDisplayOptions replaces every display flag, so it must come
		// before setDisplayHomeAsUpEnabled, which adds the up flag back.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

		context = this;

		listView = (ListView) this.findViewById(R.id.check_setting_all_lv);

		int length = iconAndNameIds.length;
		for (int i = 0; i < length; i++) {
			// A fresh map is made on each pass. If one instance were reused, every row would point
			// at the same map, which holds only the last entry's values.
			itemData = new HashMap<String, Object>();
			itemData.put("ico", iconAndNameIds[i][0]);
			itemData.put("name", iconAndNameIds[i][1]);
			itemData.put("item", detailArrayIds[i]);
			items.add(itemData);
		}

		listView.setAdapter(new CheckSettingAdapter(this));
		listView.setOnItemClickListener(new CheckSettingItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow closes this screen, but the item is still passed on to super, and super's
		// return value is used.
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
