/*
 * Edits the stored close-Wi-Fi-per-screen-off value and the set of excluded hours. onCreate finds
 * the stored value in the value array and preselects its title in a button-less SpinnerDialog
 * anchored to the screen-off row, with PowerCloseWifiBlackScreenListener handling picks. It also
 * writes the saved excluded hours into the summary text. Tapping the excluded-hours row builds a
 * ListDialog from the saved hours with PowerCloseWifiHoursListener; buildHourItems also refills
 * the package-private selectedHoursText buffer.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.ui.support.SpinnerDialog;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PowerCloseWifiPerScreenOffActivity extends ActionBarActivity implements View.OnClickListener{
	private SpinnerDialog zeroApDialog;
	
	private RelativeLayout screenOffLayout;
	private ActionBar actionBar;
	
	AppPreferences settings;
	TextView excludeHoursText;
	private ListDialog hoursDialog;
	StringBuilder selectedHoursText=new StringBuilder();
	
	private LinearLayout excludeHoursLayout;
	
	private int selectedIndex=0;
	
	/**
	 * Pairs the title and value arrays by index, so both must list the hours in the same order and
	 * the title array must be at least as long. Each map holds the title under "value" and its
	 * checked state under "boolean". Example: if only the third value is checked, the third item
	 * is true and the buffer becomes that title plus a space; an empty set leaves every item
	 * false.
	 */
	private List<Map> buildHourItems(HashSet<String> checked){
		List<Map> items=new ArrayList<Map>();
		String strHours[]=this.getResources().getStringArray(R.array.hours_of_day_title);
		String strHourValues[]=this.getResources().getStringArray(R.array.hours_of_day_value);
		
		
		// Cleared first so reopening the dialog does not append to the previous titles.
		selectedHoursText.setLength(0);
		int index=0;
		for(String hour: strHourValues){
			Map<String,Object> item=new HashMap<String, Object>();
			item.put("value", strHours[index]);
			
			if(checked.isEmpty())
				item.put("boolean", false);
			else{
				if(checked.contains(hour)){
					item.put("boolean", true);
					
					selectedHoursText.append(strHours[index]);
					selectedHoursText.append(" ");
				}
				else
					item.put("boolean", false);
			}
			
			items.add(item);
			++index;
		}
		
		return items;
	}
	
	/**
	 * 启动电池节能设置页面
	 */
	public static void start(Context ctx)
	{
		Intent intent = new Intent();
		intent.setClass(ctx, PowerCloseWifiPerScreenOffActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * 显示用户排除的时间区间
	 */
	final void showExcludedHours(TextView container,HashSet<String> excludeHours){
		//构造时间区间的识别字符串
		String strValues[]=getResources().getStringArray(R.array.hours_of_day_value);
		String strTitles[]=getResources().getStringArray(R.array.hours_of_day_title);
		int index=0;
		String hourTitles="";
		for(String hour: strValues){
			if(excludeHours.contains(hour)){
				// Titles follow the value array's order, not the set's, and each is followed by a
				// space.
				hourTitles+=(strTitles[index]+" ");
			}
			++index;
		}
		
		if(StringUtils.isNotEmpty(hourTitles)){
			container.setText(hourTitles);
		}
		else{
			// No matching hour, including an empty set, shows the empty-hours text.
			container.setText(getString(R.string.act_power_pref_close_wifi_exclude_hours_empty));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar=getSupportActionBar();
		actionBar.setTitle(R.string.act_power_closewifiperscreenoff_pref_title_options);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		
		this.setContentView(R.layout.activity_power_fragment);
		this.screenOffLayout = (RelativeLayout) findViewById(R.id.close_wifi_screeof_relativelayout);
		this.excludeHoursText=(TextView)findViewById(R.id.close_wifi_exclude_hours_tv);
		this.excludeHoursLayout=(LinearLayout)findViewById(R.id.close_wifi_exclude_hours_layout);
		this.excludeHoursLayout.setOnClickListener(this);
			
		settings=GlobalApplication.getInstance().getAppPreferences();
		int screenOffDelay=settings.getCloseWifiPerScreenoff();
		
		String strTitles[]=this.getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_title);
		String strValues[]=this.getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_value);
		
		int i=0;
		for(String v: strValues){
			// Compares the stored int as text; the last match wins, and no match keeps index 0,
			// which preselects the first option.
			if(v.equals(String.valueOf(screenOffDelay))){
				this.selectedIndex=i;
			}
			++i;
		}
		
		this.zeroApDialog=new SpinnerDialog(this);
		zeroApDialog.setButtonCount(ButtonCount.zero);
		zeroApDialog.setTitleText(getString(R.string.act_power_pref_dialog_title_close_wifi_per_zeroap)).setAnchorView(this.screenOffLayout);
		ArrayList<String> items = new ArrayList<String>();
		strTitles=getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_title);
		for(int j=0;j<strTitles.length;j++)
			items.add(strTitles[j]);
		zeroApDialog.setItems(items);
		zeroApDialog.setOnItemSelectedListener(new PowerCloseWifiBlackScreenListener(this));
		zeroApDialog.setSelection(this.selectedIndex);

		showExcludedHours(excludeHoursText,settings.getCloseWifiExcludeHours());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close_wifi_exclude_hours_layout:
			// Rebuilt on every tap from the hours read from settings at that moment.
			this.hoursDialog=new ListDialog(this, this.buildHourItems(settings.getCloseWifiExcludeHours()));
			hoursDialog.setTitle(R.string.act_power_pref_dialog_title_close_wifi_in_hours);
			hoursDialog.setSelectionListener(new PowerCloseWifiHoursListener(this));
			
			// With nothing checked, the buffer gets the empty-hours text, so it is never blank
			// while the dialog shows.
			if(selectedHoursText.length()==0)	//选取时间时刻为空
				selectedHoursText.append(getString(R.string.act_power_pref_close_wifi_exclude_hours_empty));
			
			hoursDialog.show();

			break;
		}
	}
	
}
