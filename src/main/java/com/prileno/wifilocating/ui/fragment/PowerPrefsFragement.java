/*
 * Main power-saving preference screen, covering the strategy choice, the in-charge setting, the
 * screen-off folder, zero-AP closing, and the Wi-Fi close and open hours. onCreate caches the
 * resource arrays that the summary helpers read by index; value and summary arrays are parallel,
 * so strategyValues[i] pairs with strategySummaries[i]. onResume fills every summary and enables
 * the dependent items only when the fourth strategy is stored. onSharedPreferenceChanged applies
 * preset values per strategy, keeps the close and open hour sets disjoint, and posts numbered
 * messages to NotificationHandler. The listener is registered only between onResume and onPause.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.activity.PowerCloseWifiPerScreenOffActivity;
import com.prileno.wifilocating.ui.activity.PowerSavingExplainActivity;
import com.prileno.wifilocating.ui.support.ListPreferenceMultiSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class PowerPrefsFragement extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private CheckBoxPreference chargePref;
	private PreferenceScreen blackScreenFolder;
	private ListPreference zeroApPref;
	private ListPreferenceMultiSelect closeHoursPref;
	private ListPreference strategyPref;
	private ListPreferenceMultiSelect openHoursPref;
	private AppPreferences settings;
	private SharedPreferences prefs;
	private String[] hourValues;
	private String[] strategyValues;
	private String[] blackScreenValues;
	private String[] blackScreenSummaries;
	private String[] strategySummaries;

	/**
	 * Uses the zero-AP lookup, which reads the same black-screen arrays, for the base text. It
	 * appends the excluded-hours suffix unless the value equals the first black-screen value; for
	 * example, the first value gives only its summary, and any other value gives its summary plus
	 * " ( except… )".
	 */
	private String getBlackScreenSummary(int value) {
		String valueStr = String.valueOf(value);
		String summary = getZeroApSummary(value);
		if (valueStr.equals(this.blackScreenValues[0]))
			return summary;
		summary = summary
				+ getExceptHoursSummary(this.settings.getCloseWifiExcludeHours());
		return summary;
	}

	/**
	 * Matches against hourValues cached in onCreate, and takes titles from hours_of_day_title at
	 * the same index. An empty set gives the "close in hours empty" placeholder.
	 */
	private String getCloseHoursSummary(HashSet<String> set) {
		String str = "";
		if (set.isEmpty()) {
			str = getString(R.string.act_power_pref_close_wifi_in_hours_empty);
			return str;
		}
		String[] ss = getResources()
				.getStringArray(R.array.hours_of_day_title);
		StringBuilder builder = new StringBuilder();
		int length=this.hourValues.length;
		int j = 0;
		for (int i = 0; i < length; i++) {
			if (set.contains(this.hourValues[i])) {
				builder.append(ss[j]);
				builder.append(" ");
			}
			j++;
		}
		str = builder.toString();
		return str;
	}

	/**
	 * A strategy with no match in strategyValues is returned unchanged as the summary.
	 */
	private String getStrategySummary(String strategy) {
		String str = strategy;
		int m = strategyValues.length;
		for (int i = 0; i < m; i++) {
			if (this.strategyValues[i].equals(str)) {
				str = this.strategySummaries[i];
				break;
			}
		}
		return str;
	}

	/**
	 * Toggles the five dependent items. The strategy preference itself always stays enabled.
	 */
	private void setItemsDisabled(boolean disabled) {
		if (disabled) {
			this.blackScreenFolder.setEnabled(false);
			this.zeroApPref.setEnabled(false);
			this.closeHoursPref.setEnabled(false);
			this.chargePref.setEnabled(false);
			this.openHoursPref.setEnabled(false);
			return;
		}
		this.blackScreenFolder.setEnabled(true);
		this.zeroApPref.setEnabled(true);
		this.closeHoursPref.setEnabled(true);
		this.chargePref.setEnabled(true);
		this.openHoursPref.setEnabled(true);
	}

	/**
	 * Parallel-array lookup on blackScreenValues and blackScreenSummaries. An unmatched value
	 * comes back as its number in text form.
	 */
	private String getZeroApSummary(int value) {
		String str = String.valueOf(value);
		int length=this.blackScreenValues.length;
		for (int i = 0; i < length; i++) {
			if (str.equals(this.blackScreenValues[i])) {
				str = this.blackScreenSummaries[i];
				break;
			}
		}
		return str;
	}

	private String getOpenHoursSummary(HashSet<String> set) {
		String str = "";
		if (set.isEmpty()) {
			
			str = getString(R.string.act_power_pref_open_wifi_in_hours_empty);
			return str;
		}
		String[] ss = getResources()
				.getStringArray(R.array.hours_of_day_title);
		String[] string = getResources()
				.getStringArray(R.array.hours_of_day_value);
		StringBuilder builder = new StringBuilder();
		int length = string.length;
		
		int j = 0;
		for (int i = 0; i < length; i++) {
			if (set.contains(string[i])) {
				builder.append(ss[j]);
				builder.append(" ");
			}
			j++;
		}
		str = builder.toString();
		return str;
	}

	/**
	 * Index 0 of the summary array is used for enabled and index 1 for disabled.
	 */
	private String getChargeSummary(boolean enabled) {
		String str = "";
		String[] ss = getResources().getStringArray(
				R.array.pref_act_power_power_save_in_charge_key_summary);
		if (enabled) {
			str = ss[0];
			return str;
		}
		str = ss[1];
		return str;
	}

	/**
	 * An empty set gives an empty string, so getBlackScreenSummary adds no suffix. Otherwise the
	 * result has the form " ( " plus the except word, the matching titles each followed by a
	 * space, and a closing ")".
	 */
	private String getExceptHoursSummary(HashSet<String> set) {
		String str = "";
		if (set.isEmpty()) {
			return str;
		}
		String[] ss = getResources().getStringArray(R.array.hours_of_day_title);
		String[] strings = getResources().getStringArray(
				R.array.hours_of_day_value);
		StringBuilder builder = new StringBuilder();
		builder.append(" ( "
				+ getString(R.string.global_string_except));
		int length = strings.length;
		int j = 0;
		for (int i = 0; i < length; i++) {
			if (set.contains(strings[i])) {
				builder.append(ss[j]);
				builder.append(" ");
			}
			j++;
		}
		builder.append(")");
		 str = builder.toString();
		return str;
	}

	public void btnBack(View view) {
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_act_power);
		this.settings = GlobalApplication.getInstance().getAppPreferences();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		this.chargePref = ((CheckBoxPreference) findPreference("is_power_save_incharge"));
		this.blackScreenFolder = ((PreferenceScreen) findPreference("close_wifi_per_screenoff_folder"));
		this.zeroApPref = ((ListPreference) findPreference("close_wifi_per_zeroap"));
		this.closeHoursPref = ((ListPreferenceMultiSelect) findPreference("close_wifi_in_hours"));
		this.strategyPref = ((ListPreference) findPreference("power_saving_strategy"));
		this.openHoursPref = ((ListPreferenceMultiSelect) findPreference("open_wifi_in_hours"));
		this.hourValues = getResources().getStringArray(
				R.array.hours_of_day_value);
		this.strategyValues = getResources().getStringArray(
				R.array.pref_act_power_saving_strategy_value);
		this.blackScreenValues = getResources()
				.getStringArray(
						R.array.pref_act_power_close_wifi_per_blackscreen_value);
		this.blackScreenSummaries = getResources()
				.getStringArray(
						R.array.pref_act_power_close_wifi_per_blackscreen_summary);
		this.strategySummaries = getResources().getStringArray(
				R.array.pref_act_power_saving_strategy_sumary);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen PrefScreen, Preference pref) {
		// The explain and screen-off folder entries open their own activities, and the click is
		// still passed to the superclass afterward.
		if (pref.equals(findPreference("power_saving_strategy_explain"))) {
			getActivity()
					.startActivity(
							new Intent(getActivity(), PowerSavingExplainActivity.class));
		}else if (pref.equals(findPreference("close_wifi_per_screenoff_folder"))) {
			getActivity()
					.startActivity(
							new Intent(getActivity(),
									PowerCloseWifiPerScreenOffActivity.class));
		} 
		return super.onPreferenceTreeClick(PrefScreen, pref);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		this.chargePref.setSummary(getChargeSummary(this.settings
				.isPowerSaveInCharge()));
		this.chargePref.setChecked(this.settings.isPowerSaveInCharge());
		this.blackScreenFolder.setSummary(getBlackScreenSummary(this.settings
				.getCloseWifiPerScreenoff()));
		this.zeroApPref.setSummary(getZeroApSummary(this.settings
				.getCloseWifiPerZeroap()));
		this.closeHoursPref.setSummary(getCloseHoursSummary(this.settings
				.getCloseWifiInHours()));
		this.strategyPref.setSummary(getStrategySummary(this.settings
				.getPowerSavingStrategy()));
		this.openHoursPref.setSummary(getOpenHoursSummary(this.settings
				.getOpenWifiInHours()));
		// The items are only editable while the fourth strategy is selected
		String editableStrategy = this.strategyValues[3];
		boolean editable = editableStrategy.equals(this.settings.getPowerSavingStrategy());
		setItemsDisabled(!editable);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("power_saving_strategy".equals(key)) {
			String strategy = this.settings.getPowerSavingStrategy();
			this.strategyPref.setSummary(getStrategySummary(strategy));
			// The first strategy resets everything: the zero-AP index goes to 0, screen-off gets
			// its first value, both hour sets are emptied and the in-charge box is unchecked.
			// zeroApPref.setValueIndex persists the value, so the listener can run again for
			// close_wifi_per_zeroap.
			if (this.strategyValues[0].equals(strategy)) {
				this.zeroApPref.setValueIndex(0);
				this.settings.setCloseWifiPerScreenoff(this.blackScreenValues[0]);
				this.closeHoursPref.setValues(Collections.emptyList());
				this.openHoursPref.setValues(Collections.emptyList());
				this.chargePref.setChecked(false);
				if (this.strategyValues[3].equals(strategy)) {
					setItemsDisabled(false);
					// Each strategy branch ends the same way: it enables the items for the fourth
					// strategy, disables them otherwise, and then posts message 5.
					NotificationHandler.getInstance().sendEmptyMessage(5);
					return;
				}
				setItemsDisabled(true);
				NotificationHandler.getInstance().sendEmptyMessage(5);
				return;
			}
			// The second strategy closes Wi-Fi at hour indices 0–6 and 23 (eight entries) and
			// opens it at indices 7–22 (sixteen entries), so the two sets together cover all 24
			// without overlap.
			if (this.strategyValues[1].equals(strategy)) {
				this.zeroApPref.setValueIndex(0);
				this.settings.setCloseWifiPerScreenoff(this.blackScreenValues[0]);
				ArrayList<String> hours = new ArrayList<>();
				hours.add(this.hourValues[0]);
				hours.add(this.hourValues[1]);
				hours.add(this.hourValues[2]);
				hours.add(this.hourValues[3]);
				hours.add(this.hourValues[4]);
				hours.add(this.hourValues[5]);
				hours.add(this.hourValues[6]);
				hours.add(this.hourValues[23]);
				this.closeHoursPref.setValues(hours);
				hours.clear();
				hours.add(this.hourValues[7]);
				hours.add(this.hourValues[8]);
				hours.add(this.hourValues[9]);
				hours.add(this.hourValues[10]);
				hours.add(this.hourValues[11]);
				hours.add(this.hourValues[12]);
				hours.add(this.hourValues[13]);
				hours.add(this.hourValues[14]);
				hours.add(this.hourValues[15]);
				hours.add(this.hourValues[16]);
				hours.add(this.hourValues[17]);
				hours.add(this.hourValues[18]);
				hours.add(this.hourValues[19]);
				hours.add(this.hourValues[20]);
				hours.add(this.hourValues[21]);
				hours.add(this.hourValues[22]);
				this.openHoursPref.setValues(hours);
				this.chargePref.setChecked(false);
				if (this.strategyValues[3].equals(strategy)) {
					setItemsDisabled(false);
					NotificationHandler.getInstance().sendEmptyMessage(5);
					return;
				}
				setItemsDisabled(true);
				NotificationHandler.getInstance().sendEmptyMessage(5);
				return;
			}
			// A strategy outside the first three applies no presets and only sets the enabled
			// state.
			if (!this.strategyValues[2].equals(strategy)) {
				if (this.strategyValues[3].equals(strategy)) {
					setItemsDisabled(false);
					NotificationHandler.getInstance().sendEmptyMessage(5);
					return;
				}
				setItemsDisabled(true);
				NotificationHandler.getInstance().sendEmptyMessage(5);
				return;
			}
			// The third strategy uses zero-AP index 1 and the second screen-off value, closes at
			// hour indices 0–7 and 21–23 (eleven entries), and clears the open hours.
			this.zeroApPref.setValueIndex(1);
			this.settings.setCloseWifiPerScreenoff(this.blackScreenValues[1]);
			ArrayList<String> hours = new ArrayList<>();
			hours.add(this.hourValues[0]);
			hours.add(this.hourValues[1]);
			hours.add(this.hourValues[2]);
			hours.add(this.hourValues[3]);
			hours.add(this.hourValues[4]);
			hours.add(this.hourValues[5]);
			hours.add(this.hourValues[6]);
			hours.add(this.hourValues[7]);
			hours.add(this.hourValues[21]);
			hours.add(this.hourValues[22]);
			hours.add(this.hourValues[23]);
			this.closeHoursPref.setValues(hours);
			this.openHoursPref.setValues(Collections.emptyList());
			this.chargePref.setChecked(false);
			if (this.strategyValues[3].equals(strategy)) {
				setItemsDisabled(false);
				NotificationHandler.getInstance().sendEmptyMessage(5);
				return;
			}
			setItemsDisabled(true);
			NotificationHandler.getInstance().sendEmptyMessage(5);
			return;
		}
		if ("is_power_save_incharge".equals(key)) {
			boolean inCharge =  this.settings.isPowerSaveInCharge();
			this.chargePref.setSummary(getChargeSummary(inCharge));
			return;
		}
		// Changes to this key need no summary update here and are ignored.
		if ("basestation_position".equals(key))
			return;
		if ("close_wifi_per_zeroap".equals(key)) {
			this.zeroApPref.setSummary(getZeroApSummary(
					this.settings.getCloseWifiPerZeroap()));
			// A positive zero-AP value posts message 2, and 0 or less posts message 3; for
			// example, 0 gives message 3.
			if (this.settings.getCloseWifiPerZeroap() > 0) {
				NotificationHandler.getInstance().sendEmptyMessage(2);
			} else {
				NotificationHandler.getInstance().sendEmptyMessage(3);
				return;
			}
		} else {
			if ("close_wifi_in_hours".equals(key)) {
				// Editing the close hours sets both reminder flags and removes those hours from
				// the open set. For example, open {7,8} with close {8,9} leaves open {7}. The open
				// preference is rewritten only when something was removed.
				HashSet<String> closeHours = this.settings
						.getCloseWifiInHours();
				this.closeHoursPref.setSummary(getCloseHoursSummary(closeHours));
				this.settings.setCloseWifiInHoursRemindNeededScreenon(true);
				this.settings.setCloseWifiInHoursRemindNeededScreenoff(true);
				HashSet<String> openHours = this.settings.getOpenWifiInHours();
				if (openHours.removeAll(closeHours)) {
					this.openHoursPref.setValues(openHours);
				}
			} else if ("close_wifi_per_screenoff".equals(key)) {
				this.settings.setCloseWifiPerScreenOffRemindNeeded(true);
				// The folder summary also depends on the excluded hours, and it is rebuilt from
				// both stored values.
				this.blackScreenFolder.setSummary(getBlackScreenSummary(
						this.settings.getCloseWifiPerScreenoff()));
			} else if ("open_wifi_in_hours".equals(key)) {
				// Mirrors the close-hours branch: open hours are removed from the close set, and
				// the close preference is rewritten only when that set changed.
				HashSet<String> openHours = this.settings
						.getOpenWifiInHours();
				this.openHoursPref.setSummary(getOpenHoursSummary(openHours));
				HashSet<String> closeHours = this.settings.getCloseWifiInHours();
				if (closeHours.removeAll(openHours))
					this.closeHoursPref.setValues(closeHours);
			}
				
		}	
	}
}
