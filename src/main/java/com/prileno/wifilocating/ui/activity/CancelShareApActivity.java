package com.prileno.wifilocating.ui.activity;

import android.app.ListActivity;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.WifiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 取消分享（反馈页的链接）：列出本机保存的网络，点击后请服务器删除该网络已分享的密码。
 */
public class CancelShareApActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> ssids = new ArrayList<String>();
		List<WifiConfiguration> configs = GlobalApplication.getInstance().getWifiManager().getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				ssids.add(WifiUtils.stripQuotes(config.SSID));
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ssids));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final String ssid = (String) l.getItemAtPosition(position);
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("pid", "cancelshareap");
				params.put("ssid", ssid);
				final boolean done = RemoteCalls.isSuccess(RemoteCalls.callSigned(RemoteCalls.apiUrl(), params));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CancelShareApActivity.this,
								done ? R.string.act_cancelshare_ok : R.string.act_cancelshare_failed,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}
}
