/*
 * Settings screen with nine WiperSwitch toggles, each inside a clickable row. onCreate binds the
 * switches and rows, registers this activity as both change and click listener, and loads each
 * switch's state from AppPreferences. A tap on a row is forwarded to its switch's onClick, and the
 * switch reports back through onChanged, which writes the preference and sets the switch to match,
 * with extra effects for the notification icon and tool switches. The backup and share rows are
 * hidden according to AccountUtil and CoopFeatureFlags, and the home arrow closes the screen.
 */
package com.prileno.wifilocating.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.elbebex.wifilocating.core.noti.WifiNotifier;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.util.AccountUtil;
import com.prileno.wifilocating.util.ToolManager;
import com.prileno.wifilocating.service.notify.NotificationHandler;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.ui.support.widget.WiperSwitchListener;
import com.prileno.wifilocating.ui.support.widget.WiperSwitch;

public class SettingActivity extends ActionBarActivity implements View.OnClickListener,
WiperSwitchListener {

	private ActionBar actionBar;
	/**
	 * Assigned in onCreate after the listeners are registered; onChanged writes every change
	 * through it.
	 */
	private AppPreferences settings;

	private WiperSwitch shareSwitch;
	private WiperSwitch backSwitch;
	private WiperSwitch showInfoSwitch;
	private WiperSwitch updateSwitch;
	private WiperSwitch exitSwitch;
	private WiperSwitch serverSwitch;
	private WiperSwitch toolSwitch;
	private WiperSwitch notifyBarSwitch;
	private WiperSwitch desktopSwitch;

	private RelativeLayout shareRow;// 分享行
	private RelativeLayout backRow;
	private RelativeLayout showInfoRow;
	private RelativeLayout updateRow;// WIFI更新行
	private RelativeLayout exitRow;// 安全退出
	private RelativeLayout serverRow;// 是否需要后台
	private RelativeLayout toolRow; // app_tool
	private RelativeLayout notifyBarRow;
	private RelativeLayout desktopRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		/*
		 * ActionBar
		 */
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_setting_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

		shareSwitch = (WiperSwitch) findViewById(R.id.act_wifi_share_wiperswitch);
		backSwitch = (WiperSwitch) findViewById(R.id.act_wifi_back_wiperswitch);
		showInfoSwitch = (WiperSwitch) findViewById(R.id.act_wifi_show_info_wiperswitch);
		updateSwitch = (WiperSwitch) findViewById(R.id.act_wifi_update_wiperswitch);
		exitSwitch = (WiperSwitch) findViewById(R.id.act_wifi_exit_wiperswitch);
		serverSwitch = (WiperSwitch) findViewById(R.id.act_wifi_server_wiperswitch);
		toolSwitch = (WiperSwitch) findViewById(R.id.act_wifi_tool_wiperswitch);
		notifyBarSwitch = (WiperSwitch) findViewById(R.id.notice_free_hotspot_in_notification_bar_wiperswitch);
		desktopSwitch = (WiperSwitch) findViewById(R.id.notice_free_hotspot_in_desktop_wiperswitch);

		shareRow = (RelativeLayout) findViewById(R.id.act_wifi_share_rl);// 分享
		backRow = (RelativeLayout) findViewById(R.id.act_wifi_back_rl);
		showInfoRow = (RelativeLayout) findViewById(R.id.act_wifi_show_info_rl);
		updateRow = (RelativeLayout) findViewById(R.id.act_wifi_update_rl);// WIFI更新
		exitRow = (RelativeLayout) findViewById(R.id.act_wifi_exit_rl);// 安全退出行
		serverRow = (RelativeLayout) findViewById(R.id.act_wifi_server_rl);// 是否需要后台行
		toolRow = (RelativeLayout) findViewById(R.id.act_wifi_tool_rl);
		notifyBarRow = (RelativeLayout) findViewById(R.id.act_notification_bar);
		desktopRow = (RelativeLayout) findViewById(R.id.act_notice_desktop);

		shareSwitch.setOnChangedListener(this);
		backSwitch.setOnChangedListener(this);
		showInfoSwitch.setOnChangedListener(this);
		updateSwitch.setOnChangedListener(this);
		exitSwitch.setOnChangedListener(this);
		serverSwitch.setOnChangedListener(this);
		toolSwitch.setOnChangedListener(this);
		notifyBarSwitch.setOnChangedListener(this);
		desktopSwitch.setOnChangedListener(this);

		shareRow.setOnClickListener(this);
		backRow.setOnClickListener(this);
		showInfoRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		exitRow.setOnClickListener(this);
		serverRow.setOnClickListener(this);
		toolRow.setOnClickListener(this);
		notifyBarRow.setOnClickListener(this);
		desktopRow.setOnClickListener(this);

		settings = GlobalApplication.getInstance().getAppPreferences();
		// The backup and share switches are not set here; they are loaded below, and only when
		// their rows are shown.
		showInfoSwitch.setChecked(settings.isShowIconOnNotificationBar());
		updateSwitch.setChecked(settings.isUpgradeAppAuto());
		exitSwitch.setChecked(settings.isExitFromHomeDialogRemindedNeeded());
		serverSwitch.setChecked(settings.isReceivePushMsgFromServer());
		toolSwitch.setChecked(settings.isSetAsDefaultWifiTool());
		notifyBarSwitch.setChecked(settings.isNoticeFreeApInNb());
		desktopSwitch.setChecked(settings.isNoticeFreeApInDesktop());

		// When backup is hidden, its divider is hidden too and its switch is never loaded from
		// preferences.
		if (AccountUtil.shouldHideBackup()) {
			backRow.setVisibility(View.GONE);
			findViewById(R.id.act_wifi_back_line).setVisibility(View.GONE);
		} else {
			backRow.setVisibility(View.VISIBLE);
			backSwitch.setChecked(settings.isBackupApAuto());
		}
		// The share row shows only when the server-dependent share flag is off; otherwise the row
		// and its divider are hidden and the switch is left unloaded.
		if (!CoopFeatureFlags.isShareSwitchDependServerEnabled()) {
			shareRow.setVisibility(View.VISIBLE);
			shareSwitch.setChecked(settings.isShareApAuto());
		} else {
			shareRow.setVisibility(View.GONE);
			findViewById(R.id.act_wifi_share_line).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onChanged(final WiperSwitch v, final boolean checkState) {
		// Each case writes the new state to preferences and calls setChecked so the switch matches
		// what was stored; unknown ids are ignored.
		switch (v.getId()) {
		case R.id.act_wifi_back_wiperswitch:
			settings.setBackupApAuto(checkState);
			v.setChecked(checkState);
			break;
		case R.id.act_wifi_show_info_wiperswitch: {
			// Empty message 1 is sent before the preference changes. The notifier is then shown or
			// hidden to match the new state.
			NotificationHandler.getInstance().sendEmptyMessage(1);
			v.setChecked(checkState);
			settings.setShowIconOnNotificationBar(checkState);

			if (checkState) {
				WifiNotifier.getInstance(getApplication()).show();
			} else {
				WifiNotifier.getInstance(getApplication()).hide();
			}
		}
		break;
		case R.id.act_wifi_update_wiperswitch: {

			settings.setUpgradeAppAuto(checkState);
			v.setChecked(checkState);
		}
		break;
		case R.id.act_wifi_exit_wiperswitch: {
			settings.setExitFromHomeDialogRemindedNeeded(checkState);
			v.setChecked(checkState);
		}
		break;
		case R.id.act_wifi_server_wiperswitch:
			settings.setReceivePushMsgFromServer(checkState);
			v.setChecked(checkState);

			break;
		case R.id.act_wifi_tool_wiperswitch: {
			settings.setSetAsDefaultWifiTool(checkState);
			// Reads back the value just stored, so ToolManager follows the saved preference rather
			// than the raw argument.
			ToolManager.getInstance().setEnabled(settings.isSetAsDefaultWifiTool());
			v.setChecked(checkState);
			break;
		}
		case R.id.act_wifi_share_wiperswitch:
			settings.setShareApAuto(checkState);
			v.setChecked(checkState);
			break;

		case R.id.notice_free_hotspot_in_notification_bar_wiperswitch:
			settings.setNoticeFreeApInNb(checkState);
			v.setChecked(checkState);
			break;
		case R.id.notice_free_hotspot_in_desktop_wiperswitch:
			settings.setNoticeFreeApInDesktop(checkState);
			v.setChecked(checkState);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each row id to its switch and passes the row view to the switch, so a tap anywhere
		// on the row toggles it.
		switch (v.getId()) {
		case R.id.act_wifi_back_rl:
			backSwitch.onClick(v);
			break;
		case R.id.act_wifi_show_info_rl:
			showInfoSwitch.onClick(v);
			break;
		case R.id.act_wifi_update_rl:
			updateSwitch.onClick(v);
			break;
		case R.id.act_wifi_exit_rl:
			exitSwitch.onClick(v);
			break;
		case R.id.act_wifi_server_rl:
			serverSwitch.onClick(v);
			break;
		case R.id.act_wifi_tool_rl:
			toolSwitch.onClick(v);
			break;
		case R.id.act_wifi_share_rl:
			shareSwitch.onClick(v);
			break;
		case R.id.act_notification_bar:
			notifyBarSwitch.onClick(v);
			break;
		case R.id.act_notice_desktop:
			desktopSwitch.onClick(v);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the screen, and super is still called for every item.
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
