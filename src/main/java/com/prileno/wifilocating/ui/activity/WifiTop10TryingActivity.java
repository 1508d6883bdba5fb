package com.prileno.wifilocating.ui.activity;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.WifiUtils;

/**
 * Tries the most common keys (the string-array top10_keys) on one network, one by one, and stops
 * at the first that joins it. Started by the auto-connect flow with "extra.ssid",
 * "extra.security" and "extra.bssid".
 */
public class WifiTop10TryingActivity extends ActionBarActivity {
	/** How long one key has to join the network. */
	static final long KEY_TIMEOUT_MS = 10000L;

	String ssid;
	String bssid;
	int security;
	String[] keys;
	WifiManager wifiManager;
	TextView stateView;
	ProgressBar progressBar;
	volatile boolean stopped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wifi_top10);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_top10_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);

		ssid = getIntent().getStringExtra("extra.ssid");
		bssid = getIntent().getStringExtra("extra.bssid");
		security = getIntent().getIntExtra("extra.security", 2);
		keys = getResources().getStringArray(R.array.top10_keys);
		wifiManager = GlobalApplication.getInstance().getWifiManager();
		((TextView) findViewById(R.id.act_top10_ssid)).setText(getString(R.string.act_top10_ssid, ssid));
		stateView = (TextView) findViewById(R.id.act_top10_state);
		progressBar = (ProgressBar) findViewById(R.id.act_top10_progress);
		progressBar.setMax(keys.length);
		new Thread("top10") {
			@Override
			public void run() {
				tryKeys();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Runs on its own thread: each key in turn until one joins. */
	final void tryKeys() {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		AccessPoint ap = new AccessPoint(this, result);
		ap.security = security;
		for (int i = 0; i < keys.length && !stopped; i++) {
			showState(getString(R.string.act_top10_trying, i + 1, keys.length, keys[i]), i + 1);
			WifiConfiguration config = WifiUtils.buildConfig(ap, keys[i]);
			int networkId = config == null ? -1 : wifiManager.addNetwork(config);
			if (networkId == -1) {
				continue;
			}
			wifiManager.enableNetwork(networkId, true);
			if (waitConnected()) {
				wifiManager.saveConfiguration();
				showState(getString(R.string.act_top10_connected, ssid, keys[i]), keys.length);
				return;
			}
			wifiManager.removeNetwork(networkId);
		}
		if (!stopped) {
			showState(getString(R.string.act_top10_none, ssid), keys.length);
		}
	}

	private boolean waitConnected() {
		for (long waited = 0; !stopped && waited < KEY_TIMEOUT_MS; waited += 200L) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null && ssid.equals(WifiUtils.stripQuotes(info.getSSID())) && info.getNetworkId() != -1) {
				return true;
			}
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	private void showState(final String text, final int progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stateView.setText(text);
				progressBar.setProgress(progress);
			}
		});
	}
}
