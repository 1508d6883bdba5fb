/*
 * Lists the setting guides that fit this device. Each list row is a map that holds an icon, a name
 * and the string-array resource with its steps. Rows are added for a device whose
 * Build.FINGERPRINT starts with one of four maker prefixes, and for each package named in
 * R.array.app_check_setting that is installed. If neither adds a row, three default rows and a
 * bottom description are shown. The list adapter and item click listener get this activity, and
 * the text button opens CheckSettingAllActivity.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prileno.wifilocating.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckSettingActivity extends ActionBarActivity implements
		View.OnClickListener {
	// ActionBar
	private ActionBar actionBar;
	// 上下文
	Context context;
	private TextView allButton;
	// 描述Tv
	private TextView descText;
	// 主页面列表
	private ListView listView;
	private String fingerprint;
	private Map<String, Object> map;
	private String[] checkSettingNames;

	/**
	 * Each map holds "ico" (a drawable id), "name" (a string id) and "item" (a string-array id);
	 * rows appear in the order they are added.
	 */
	List<Map> items = new ArrayList<Map>();
	/**
	 * Each row is {icon drawable, name string}. The rows are reached by fixed index: 0, 1, 5 and 6
	 * for fingerprint matches, 2, 3 and 4 for installed packages.
	 */
	private int[][] iconNameTable = {
			{ R.drawable.setting_mimi_ico, R.string.setting_xiaomi },
			{ R.drawable.setting_vivo_ico, R.string.setting_vovi },
			{ R.drawable.setting_360_ico, R.string.setting_360 },
			{ R.drawable.setting_baidu_ico, R.string.setting_baidu },
			{ R.drawable.setting_tencent_ico, R.string.setting_tencent },
			{ R.drawable.setting_meizu_ico, R.string.setting_meizu },
			{ R.drawable.setting_zte_ico, R.string.setting_zte } };

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CheckSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_setting);
		context = this;
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.frg_wifilist_btn_checksetting_wifi);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

		descText = (TextView) findViewById(R.id.check_setting_dec_tv);
		allButton = (TextView) findViewById(R.id.check_setting_all_tv);
		listView = (ListView) findViewById(R.id.check_setting_lv);

		allButton.setOnClickListener(this);
		// 获取软件中的配置项
		checkSettingNames = getResources().getStringArray(
				R.array.app_check_setting);

		fingerprint = android.os.Build.FINGERPRINT;
		// startsWith is case-sensitive. The else-if chain adds at most one fingerprint row.
		if (fingerprint.startsWith("Xiaomi/")) {
			map = new HashMap<String, Object>();
			map.put("ico", iconNameTable[0][0]);
			map.put("name", iconNameTable[0][1]);
			map.put("item", R.array.app_check_setting_detail_xiaomi);
			items.add(map);
		} else if (fingerprint.startsWith("vivo/")) {
			map = new HashMap<String, Object>();
			map.put("ico", iconNameTable[1][0]);
			map.put("name", iconNameTable[1][1]);
			map.put("item", R.array.app_check_setting_detail_vivo);
			items.add(map);
		} else if (fingerprint.startsWith("ZTE/")) {
			map = new HashMap<String, Object>();
			map.put("ico", iconNameTable[6][0]);
			map.put("name", iconNameTable[6][1]);
			map.put("item", R.array.app_check_setting_detail_zte);
			items.add(map);
		} else if (fingerprint.startsWith("Meizu/")) {
			map = new HashMap<String, Object>();
			map.put("ico", iconNameTable[5][0]);
			map.put("name", iconNameTable[5][1]);
			map.put("item", R.array.app_check_setting_detail_meizu);
			items.add(map);
		}

		if (checkSettingNames.length > 0) {
			for (int i = 0; i < checkSettingNames.length; i++) {
				if (isPackageInstalled(checkSettingNames[i])) {
					map = new HashMap<String, Object>();
					// The position in the configured package array picks the table row: 0 gives
					// row 2, 1 gives row 4, 2 gives row 3.
					switch (i) {
					case 0:
						map.put("ico", iconNameTable[2][0]);
						map.put("name", iconNameTable[2][1]);
						map.put("item", R.array.app_check_setting_detail_360);
						break;
					case 1:
						map.put("ico", iconNameTable[4][0]);
						map.put("name", iconNameTable[4][1]);
						map.put("item",
								R.array.app_check_setting_detail_tencent);
						break;
					case 2:
						map.put("ico", iconNameTable[3][0]);
						map.put("name", iconNameTable[3][1]);
						map.put("item", R.array.app_check_setting_detail_baidu);
						break;
					}
					items.add(map);
				}
			}
		}
		// 如果没安装相关软件或设备
		if (items.size() == 0) {
			// The fallback shows the first three table rows, and only in this case is the bottom
			// description replaced.
			map = new HashMap<String, Object>();
			map.put("ico", iconNameTable[0][0]);
			map.put("name", iconNameTable[0][1]);
			map.put("item", R.array.app_check_setting_detail_xiaomi);
			items.add(map);

			map = new HashMap<String, Object>();
			map.put("ico", iconNameTable[1][0]);
			map.put("name", iconNameTable[1][1]);
			map.put("item", R.array.app_check_setting_detail_vivo);
			items.add(map);

			map = new HashMap<String, Object>();
			map.put("ico", iconNameTable[2][0]);
			map.put("name", iconNameTable[2][1]);
			map.put("item", R.array.app_check_setting_detail_360);
			items.add(map);

			descText.setText(R.string.setting_check_bottom);
		}

		listView.setAdapter(new CheckSettingAdapter(this, (byte) 0));
		listView.setOnItemClickListener(new CheckSettingItemClickListener(this));
	}

	// 监测软件是否安装
	private boolean isPackageInstalled(String packageName) {
		// Null or empty names return false without querying. GET_UNINSTALLED_PACKAGES also matches
		// apps that were removed but kept their data.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.check_setting_all_tv:
			CheckSettingAllActivity.start(this);
			break;
		}
	}
}
