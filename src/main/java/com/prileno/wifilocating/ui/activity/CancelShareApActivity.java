package com.prileno.wifilocating.ui.activity;

import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
public class CancelShareApActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cancel_share);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_cancelshare_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		List<String> ssids = new ArrayList<String>();
		List<WifiConfiguration> configs = GlobalApplication.getInstance().getWifiManager().getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				ssids.add(WifiUtils.stripQuotes(config.SSID));
			}
		}
		ListView list = (ListView) findViewById(R.id.act_cancel_share_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ssids));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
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
