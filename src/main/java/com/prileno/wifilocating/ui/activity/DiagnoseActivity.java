package com.prileno.wifilocating.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.WifiUtils;

/**
 * 诊断页（反馈页联系方式填20150108进入）：显示客户端信息，并检测当前网络能否上网。
 */
public class DiagnoseActivity extends ActionBarActivity {
	private TextView infoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_diagnose);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_diagnose_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		infoView = (TextView) findViewById(R.id.act_diagnose_info);
		GlobalApplication app = GlobalApplication.getInstance();
		infoView.setText(getString(R.string.act_diagnose_info, app.getVersionName(), app.getVersionCode(),
				app.getChannelId(), RemoteCalls.serverUrl(), WifiUtils.getMacAddress(),
				getString(WifiUtils.isWifiConnected() ? R.string.act_diagnose_yes : R.string.act_diagnose_no)));
		new Thread() {
			@Override
			public void run() {
				WifiStatus status = WifiUtils.checkConnectivity();
				final int line = status.isConnected() ? R.string.act_diagnose_internet_ok
						: status.needsLogin() ? R.string.act_diagnose_internet_login : R.string.act_diagnose_internet_offline;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						infoView.append(getString(line));
					}
				});
			}
		}.start();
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
}
