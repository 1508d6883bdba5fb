package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.WifiUtils;

/**
 * 诊断页（反馈页联系方式填20150108进入）：显示客户端信息，并检测当前网络能否上网。
 */
public class DiagnoseActivity extends Activity {
	private TextView infoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoView = new TextView(this);
		setContentView(infoView);
		GlobalApplication app = GlobalApplication.getInstance();
		infoView.setText("version: " + app.getVersionName() + " (" + app.getVersionCode() + ")"
				+ "\nchannel: " + app.getChannelId()
				+ "\nserver: " + RemoteCalls.serverUrl()
				+ "\nmac: " + WifiUtils.getMacAddress()
				+ "\nwifi connected: " + WifiUtils.isWifiConnected());
		new Thread() {
			@Override
			public void run() {
				WifiStatus status = WifiUtils.checkConnectivity();
				final String line = "\ninternet: " + (status.isConnected() ? "ok"
						: status.needsLogin() ? "login page" : "offline");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						infoView.append(line);
					}
				});
			}
		}.start();
	}
}
