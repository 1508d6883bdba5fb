/*
 * Preference screen for the screen-off Wi-Fi close setting and its excluded hours, which keeps
 * each item's summary in step with the stored values. onResume fills both summaries and registers
 * the change listener, and onPause unregisters it, so updates arrive only while the screen is
 * visible. Summaries are always built from AppPreferences getters, not from the SharedPreferences
 * passed to the callback.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import com.github.machinarius.preferencefragment.PreferenceFragment;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;

import java.util.HashSet;

public class PowerClosePreFragement extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private ListPreference blackScreenPref;
	private Preference excludeHoursPref;
	private SharedPreferences prefs;
	private AppPreferences settings;

	/**
	 * Looks up the value's text form in the value array and returns the summary at the same index.
	 * A value with no match is returned as its number in text form, so 5 with no "5" entry gives
	 * "5".
	 */
	private String getBlackScreenSummary(int value) {
		String str = String.valueOf(value);
		String[] values = getResources().getStringArray(
				R.array.pref_act_power_close_wifi_per_blackscreen_value);
		String[] summaries = getResources()
				.getStringArray(
						R.array.pref_act_power_close_wifi_per_blackscreen_summary);
		for(int i= 0;i<values.length;i++){
			if(str.equals(values[i])){
				str = summaries[i];
				break;
			}
		}
		return str;
	}

	/**
	 * An empty set gives the placeholder string. Otherwise the titles of the matching hours are
	 * returned in array order, each followed by a space; for example, a set with values[0] and
	 * values[2] gives "title0 title2 ". Set entries not found in the value array are ignored.
	 */
	private String getExcludeHoursSummary(HashSet<String> set) {
		String str = "";
		if (set.isEmpty()) {
			str = getString(R.string.act_power_pref_close_wifi_exclude_hours_empty);
			return str;
		}
		String[] ss = getResources().getStringArray(R.array.hours_of_day_title);
		String[] values = getResources().getStringArray(
				R.array.hours_of_day_value);
		StringBuilder builder = new StringBuilder();
		int length = values.length;
		int j=0;
		// j always equals i, so the title and value arrays must be the same length and in the same
		// order.
		for(int i=0;i<length;i++){
			if (set.contains(values[i])) {
				builder.append(ss[j]);
				builder.append(" ");
			}
			j++;
		}
		
		str = builder.toString();
		return str;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_act_power_closewifiperscreenoff);
		this.settings = GlobalApplication.getInstance().getAppPreferences();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		this.blackScreenPref = ((ListPreference) findPreference("close_wifi_per_screenoff"));
		this.excludeHoursPref = findPreference("close_wifi_exclude_hours");
	}

	@Override
	public void onPause() {
		super.onPause();
		this.prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		this.blackScreenPref.setSummary(getBlackScreenSummary(this.settings
				.getCloseWifiPerScreenoff()));
		this.excludeHoursPref.setSummary(getExcludeHoursSummary(this.settings
				.getCloseWifiExcludeHours()));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("close_wifi_per_screenoff".equals(key)) {
			this.blackScreenPref.setSummary(getBlackScreenSummary(this.settings
					.getCloseWifiPerScreenoff()));
			// Changing this setting also flags that a reminder is needed.
			this.settings.setCloseWifiPerScreenOffRemindNeeded(true);
			return;
		}
		if ("close_wifi_exclude_hours".equals(key)) {
			this.excludeHoursPref.setSummary(getExcludeHoursSummary(this.settings
					.getCloseWifiExcludeHours()));
		}
	}
}
