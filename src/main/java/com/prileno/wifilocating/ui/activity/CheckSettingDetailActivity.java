/*
 * Shows the numbered setting steps for one entry. start wraps a Bundle under the extra "values",
 * and onCreate reads the resource ids "appName", "appIco" and "appSn" from it. It shows the
 * shortened name and the icon, then lists each string of the detail array as a numbered row
 * through SettingDetailAdapter. If the bundle is missing, or any of the three ids is zero, the
 * screen closes at once.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileno.wifilocating.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckSettingDetailActivity extends ActionBarActivity {

	private ActionBar actionBar;

	Context context;

	private TextView settingText;

	private ImageView iconView;

	private ListView listView;

	/**
	 * Rows built in onCreate: "sn" holds the 1-based number as a string and "name" holds the step
	 * text.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	private String[] settingNames;

	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtra("values", bundle);
		intent.setClass(context, CheckSettingDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_setting_detail);

		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.btn_back);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

		context = this;

		settingText = (TextView) this
				.findViewById(R.id.check_setting_detail_set_tv);
		iconView = (ImageView) this.findViewById(R.id.check_setting_detail_iv);
		listView = (ListView) this.findViewById(R.id.check_setting_detail_lv);

		   // 先从bundle里取出值
        Bundle bundle = getIntent().getBundleExtra("values");
        
        if (bundle != null) {
            int name = bundle.getInt("appName");
            int icon = bundle.getInt("appIco");
            int detail = bundle.getInt("appSn");

            // Bundle.getInt returns 0 for a missing key, and 0 is not a valid resource id, so zero
            // means the value was not supplied. The return keeps the rest of onCreate from running
            // after finish.
            if (name == 0 || icon == 0 || detail == 0) {
            	this.finish();
            	return;
            }
            
            String temp = this.getString(name);
            // Drops the last two characters of the name, so a 6-character name keeps its first 4.
            // A name shorter than two characters would make subSequence throw
            // IndexOutOfBoundsException.
            String subName = temp.subSequence(0, temp.length() - 2).toString();
            settingText.setText(subName);
            iconView.setBackgroundResource(icon);

            settingNames = getResources().getStringArray(detail);
    		int length = settingNames.length;
    		for (int i = 0; i < length; i++) {
    			HashMap<String, String> itemData = new HashMap<String, String>();
    			// Numbering starts at 1, so index 0 is shown as "1" and index 2 as "3".
    			itemData.put("sn", String.valueOf(i + 1));
    			itemData.put("name", settingNames[i]);
    			items.add(itemData);
    		}
    		listView.setAdapter(new SettingDetailAdapter(this));
    		
        } else {
        	this.finish();
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
