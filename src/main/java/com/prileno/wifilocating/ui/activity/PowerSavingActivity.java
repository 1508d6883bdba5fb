/*
 * Shows the power-saving settings stored in AppPreferences, which onCreate fetches from
 * GlobalApplication, and writes the charging toggle back to them. onCreate binds the views and
 * finds where the stored strategy sits in the strategy value array. Only when it is the last entry
 * does applyActiveStyle color and enable the detail rows; otherwise applyInactiveStyle greys and
 * disables them. The hour rows show a summary built by joinHourTitles. Clicking one opens a
 * ListDialog filled by buildHourItems, whose selection goes to a separate listener class that is
 * handed this activity. onResume rebuilds the screen-off row text on every return to the screen.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.prileno.wifilocating.ui.support.widget.WiperSwitchListener;
import com.prileno.wifilocating.ui.support.widget.WiperSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PowerSavingActivity extends ActionBarActivity implements View.OnClickListener, WiperSwitchListener {
    private ActionBar actionBar;
    AppPreferences settings;
    private RelativeLayout strategyLayout;
    private LinearLayout explainLayout;
    private LinearLayout screenOffLayout;
    private RelativeLayout zeroApLayout;
    private LinearLayout openHoursLayout;
    private LinearLayout closeHoursLayout;
    private LinearLayout chargeLayout;
    private LinearLayout outLayout;
    private TextView folderTitle;
    private TextView zeroApTitle;
    private TextView closeTitle;
    private TextView openTitle;
    private TextView chargeTitle;
    private TextView folderText;
    private TextView chargeText;
    TextView openHoursText;
    TextView closeHoursText;
    private ImageView folderIcon;
    private ImageView zeroApIcon;
    private ImageView openHoursIcon;
    private ImageView closeHoursIcon;

    private WiperSwitch inChargeSwitch;

    /**
     * Position of the stored strategy within the strategy value array, used to preselect the
     * strategy popup; it stays 0 when no value matches.
     */
    private int strategyIndex = 0;
    /**
     * Position of the stored zero-AP value within the black-screen value array, used to preselect
     * the zero-AP popup; it stays 0 when no value matches.
     */
    private int blackScreenIndex = 0;
    /**
     * True only when the stored strategy is the last entry of the strategy value array; onCreate
     * uses it to choose between the active and inactive row styles.
     */
    boolean isLastStrategy = false;
    private SpinnerDialog strategyPopup;
    private SpinnerDialog zeroApPopup;
    private ListDialog closeHoursDialog;
    private ListDialog openHoursDialog;

    /**
     * The title and value arrays are parallel, and each value is compared with the decimal text of
     * the argument. The loop does not break, so the last match wins, and an unmatched value
     * returns an empty string. Example: if the values array held "5" at index 2, an argument of 5
     * returns titles[2].
     */
    private String getBlackScreenTitle(int value) {
        String[] titles = getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_title);
        String[] values = getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_value);
        int index = 0;
        String title = "";
        for (String val : values) {
            if (val.equals(String.valueOf(value))) {
                title = titles[index];
            }
            index += 1;
        }
        return title;
    }

    /**
     * Builds one map per entry of hours_of_day_value, in array order. The "value" key holds the
     * display title rather than the raw value, and "boolean" records whether the set holds the raw
     * value. An empty set gives false for every item, the same as the contains check would.
     */
    private List<Map> buildHourItems(HashSet<String> hours) {
        List<Map> items = new ArrayList<Map>();
        String[] titles = getResources().getStringArray(R.array.hours_of_day_title);
        String[] values = getResources().getStringArray(R.array.hours_of_day_value);
        int index = 0;
        for (String value : values) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("value", titles[index]);
            if (hours.isEmpty()) {
                item.put("boolean", false);
            } else {
                if (hours.contains(value)) {
                    item.put("boolean", true);
                } else {
                    item.put("boolean", false);
                }
            }
            items.add(item);
            index += 1;
        }

        return items;
    }

    /**
     * Colors, re-icons and enables the five detail rows; the strategy and explain rows are left
     * untouched. applyInactiveStyle must change the same set of views so that the two styles fully
     * replace each other.
     */
    final void applyActiveStyle() {
        folderTitle.setTextColor(getResources().getColor(R.color.down_item_name));
        zeroApTitle.setTextColor(getResources().getColor(R.color.down_item_name));
        closeTitle.setTextColor(getResources().getColor(R.color.down_item_name));
        openTitle.setTextColor(getResources().getColor(R.color.down_item_name));
        chargeTitle.setTextColor(getResources().getColor(R.color.down_item_name));

        folderIcon.setImageResource(R.drawable.act_more_pref_left);
        zeroApIcon.setImageResource(R.drawable.act_more_pref_left);
        openHoursIcon.setImageResource(R.drawable.act_more_pref_left);
        closeHoursIcon.setImageResource(R.drawable.act_more_pref_left);

        zeroApLayout.setEnabled(true);
        chargeLayout.setEnabled(true);
        screenOffLayout.setEnabled(true);
        openHoursLayout.setEnabled(true);
        closeHoursLayout.setEnabled(true);
    }

    /**
     * The resource string strRid is used as a placeholder only when the joined titles are empty.
     * An empty or unmatched hour set therefore shows the placeholder rather than a blank row.
     */
    final void setHourSummary(TextView tv, HashSet<String> hours, int strRid) {
        String summary = joinHourTitles(hours);
        if (StringUtils.isNotEmpty(summary)) {
            tv.setText(summary);
        } else {
            tv.setText(getString(strRid));
        }
    }

    /**
     * Entry 0 of the summary array is the checked text and entry 1 the unchecked text. The switch
     * is set here as well, so the text and the switch cannot disagree.
     */
    private void updateChargeSummary(boolean isChecked) {
        String[] strs = getResources().getStringArray(R.array.pref_act_power_power_save_in_charge_key_summary);
        if (isChecked) {
            chargeText.setText(strs[0]);
            inChargeSwitch.setChecked(true);
        } else {
            chargeText.setText(strs[1]);
            inChargeSwitch.setChecked(false);
        }
    }


    /**
     * Output order follows the resource arrays, not the set's iteration order, and set entries not
     * found in the value array are ignored. Each title gets a trailing space. Example: a set
     * holding the first and third values gives titles[0] + " " + titles[2] + " ", and an empty set
     * gives "".
     */
    private String joinHourTitles(HashSet<String> hours) {
        String[] values = getResources().getStringArray(R.array.hours_of_day_value);
        String[] titles = getResources().getStringArray(R.array.hours_of_day_title);
        int index = 0;
        String summary = "";
        for (String value : values) {
            if (hours.contains(value)) {
                summary += titles[index] + " ";
            }
            index += 1;
        }
        return summary;
    }

    /**
     * Copies the string array into a list in resource order, the form SpinnerDialog.setItems
     * takes.
     */
    private ArrayList<String> arrayResToList(int arrayId) {
        ArrayList<String> items = new ArrayList<String>();
        String[] strs = getResources().getStringArray(arrayId);
        for (int i = 0; i < strs.length; i++) {
            items.add(strs[i]);
        }
        return items;
    }

    /**
     * Greys and disables the same five rows that applyActiveStyle enables.
     */
    final void applyInactiveStyle() {
        folderTitle.setTextColor(getResources().getColor(R.color.power_saving_item));
        zeroApTitle.setTextColor(getResources().getColor(R.color.power_saving_item));
        closeTitle.setTextColor(getResources().getColor(R.color.power_saving_item));
        openTitle.setTextColor(getResources().getColor(R.color.power_saving_item));
        chargeTitle.setTextColor(getResources().getColor(R.color.power_saving_item));

        folderIcon.setImageResource(R.drawable.act_power_pref_left_gray);
        zeroApIcon.setImageResource(R.drawable.act_power_pref_left_gray);
        openHoursIcon.setImageResource(R.drawable.act_power_pref_left_gray);
        closeHoursIcon.setImageResource(R.drawable.act_power_pref_left_gray);
        zeroApLayout.setEnabled(false);
        chargeLayout.setEnabled(false);
        screenOffLayout.setEnabled(false);
        openHoursLayout.setEnabled(false);
        closeHoursLayout.setEnabled(false);
    }

    @Override
    public final void onChanged(WiperSwitch sw, boolean newState) {
        switch (sw.getId()) {
            case R.id.act_power_save_incharge_wiperswitch:
                sw.setChecked(newState);
                updateChargeSummary(newState);
                settings.setPowerSaveInCharge(newState);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each hour dialog is rebuilt on every click from the hours currently stored, so it
        // reflects any change saved since the last time it was shown.
        switch (v.getId()) {
            case R.id.act_power_explain:
                PowerSavingExplainActivity.launch(this);
                break;
            case R.id.act_power_screenoff_folder:
                PowerCloseWifiPerScreenOffActivity.start(this);
                break;
            case R.id.act_power_close_in_hours:
                closeHoursDialog = new ListDialog<>(this, buildHourItems(settings.getCloseWifiInHours()));
                closeHoursDialog.setTitle(R.string.act_power_pref_dialog_title_close_wifi_in_hours);
                closeHoursDialog.setSelectionListener(new PowerSavingCloseHoursListener(this));
                closeHoursDialog.show();
                break;
            case R.id.act_power_open_wifi_in_hours:
                openHoursDialog = new ListDialog<>(this, buildHourItems(settings.getOpenWifiInHours()));
                openHoursDialog.setTitle(R.string.act_power_pref_dialog_title_close_wifi_in_hours);
                openHoursDialog.setSelectionListener(new PowerSavingOpenHoursListener(this));
                openHoursDialog.show();
                break;
            case R.id.act_power_save_incharge:
                // Forwards the row click to the switch, so a tap anywhere on the charging row goes
                // through the switch's own click handling.
                inChargeSwitch.onClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_saving);
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.act_wifilist_slide_menu_power_saving);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
        strategyLayout = (RelativeLayout) findViewById(R.id.act_power_strategy);
        explainLayout = (LinearLayout) findViewById(R.id.act_power_explain);
        screenOffLayout = (LinearLayout) findViewById(R.id.act_power_screenoff_folder);
        zeroApLayout = (RelativeLayout) findViewById(R.id.act_power_per_zeroap);
        closeHoursLayout = (LinearLayout) findViewById(R.id.act_power_close_in_hours);
        openHoursLayout = (LinearLayout) findViewById(R.id.act_power_open_wifi_in_hours);
        chargeLayout = (LinearLayout) findViewById(R.id.act_power_save_incharge);
        outLayout = (LinearLayout) findViewById(R.id.act_power_out_layout);

        inChargeSwitch = (WiperSwitch) findViewById(R.id.act_power_save_incharge_wiperswitch);
        folderTitle = (TextView) findViewById(R.id.act_power_save_folder_title_tv);
        zeroApTitle = (TextView) findViewById(R.id.act_power_zeroat_title_tv);
        closeTitle = (TextView) findViewById(R.id.act_power_save_close_title_tv);
        openTitle = (TextView) findViewById(R.id.act_power_save_open_title_tv);
        chargeTitle = (TextView) findViewById(R.id.act_power_save_incharg_titile_tv);

        folderText = (TextView) findViewById(R.id.act_power_save_folder_tv);
        chargeText = (TextView) findViewById(R.id.act_power_save_incharg_tv);
        openHoursText = (TextView) findViewById(R.id.act_power_open_wifi_in_hours_tv);
        closeHoursText = (TextView) findViewById(R.id.act_power_close_in_hours_tv);

        folderIcon = (ImageView) findViewById(R.id.act_power_save_folder_iv);
        zeroApIcon = (ImageView) findViewById(R.id.act_power_zeroat_title_iv);
        openHoursIcon = (ImageView) findViewById(R.id.act_power_open_wifi_in_hours_iv);
        closeHoursIcon = (ImageView) findViewById(R.id.act_power_close_in_hours_iv);

        closeHoursLayout.setOnClickListener(this);
        openHoursLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        screenOffLayout.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
        inChargeSwitch.setOnChangedListener(this);

        // settings must be assigned here, before any read below and before onChanged or onClick
        // can use it.
        settings = GlobalApplication.getInstance().getAppPreferences();

        String strategyValue = settings.getPowerSavingStrategy();
        String[] values = getResources().getStringArray(R.array.pref_act_power_saving_strategy_value);

        // Stops at the first match. If nothing matches, strategyIndex stays 0, and isLastStrategy
        // is true only when the array has a single entry.
        int index = 0;
        for (String val : values) {
            if (val.equals(strategyValue)) {
                strategyIndex = index;
                break;
            }
            index += 1;
        }
        // The last strategy is the custom one, which enables the detailed settings
        if (strategyIndex + 1 == values.length) {
            isLastStrategy = true;
        }

        if (isLastStrategy) {
            applyActiveStyle();
        } else {
            applyInactiveStyle();
        }

        // Unlike the strategy loop, this one does not break, so the last matching entry sets
        // blackScreenIndex.
        int blackscreenValue = settings.getCloseWifiPerZeroap();
        String[] blackscreenValues = getResources().getStringArray(R.array.pref_act_power_close_wifi_per_blackscreen_value);
        index = 0;
        for (String v : blackscreenValues) {
            if (v.equals(String.valueOf(blackscreenValue))) {
                blackScreenIndex = index;
            }
            index += 1;
        }

        setHourSummary(openHoursText, settings.getOpenWifiInHours(), R.string.act_power_pref_open_wifi_in_hours_empty);
        setHourSummary(closeHoursText, settings.getCloseWifiInHours(), R.string.act_power_pref_close_wifi_in_hours_empty);
        updateChargeSummary(settings.isPowerSaveInCharge());

        // Both popups take their items from resource arrays and are preselected with the indices
        // computed above.
        strategyPopup = new SpinnerDialog(this);
        zeroApPopup = new SpinnerDialog(this);

        strategyPopup.setButtonCount(ButtonCount.zero);
        strategyPopup.setTitleText(getString(R.string.act_power_pref_dialog_title_strategy)).setAnchorView(strategyLayout);
        zeroApPopup.setButtonCount(ButtonCount.zero);
        zeroApPopup.setTitleText(getString(R.string.act_power_pref_dialog_title_close_wifi_per_zeroap)).setAnchorView(zeroApLayout);
        strategyPopup.setItems(arrayResToList(R.array.pref_act_power_saving_strategy_sumary));
        zeroApPopup.setItems(arrayResToList(R.array.pref_act_power_close_wifi_per_blackscreen_title));
        strategyPopup.setOnItemSelectedListener(new PowerSavingStrategyListener(this));
        zeroApPopup.setOnItemSelectedListener(new PowerSavingBlackScreenListener(this));
        strategyPopup.setSelection(strategyIndex);
        zeroApPopup.setSelection(blackScreenIndex);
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
    protected void onResume() {
        // Example: with no excluded hours, joinHourTitles returns "" and no suffix is added.
        // Otherwise the suffix is "(" + except-text + titles + ")".
        String except = "";
        String exceptTitle = joinHourTitles(settings.getCloseWifiExcludeHours());
        if (StringUtils.isNotEmpty(exceptTitle)) {
            except = "(" + getResources().getString(R.string.global_string_except) + exceptTitle + ")";
        }
        folderText.setText(getBlackScreenTitle(settings.getCloseWifiPerScreenoff()) + except);
        super.onResume();
    }
}
