package com.nordetra.api.ctwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi状态监听：StartScan后转发信号、速率、断开、取得IP和是否连上ChinaNet的变化，StopScan停止。
 */
public final class WifiUtil {
	public interface IWifiListener {
		void OnSetRSSI(int rssi);

		void OnLinkSpeed(int linkSpeed);

		void onWifiDisable();

		void onObtainIp();

		void onStateChange(boolean isConnectedChinanet);
	}

	private static WifiUtil instance;
	private Context context;
	private WifiManager wifiManager;
	private final List<IWifiListener> listeners = new ArrayList<IWifiListener>();
	private boolean scanning = false;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			List<IWifiListener> copy;
			synchronized (listeners) {
				copy = new ArrayList<IWifiListener>(listeners);
			}
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_DISABLED) {
					for (IWifiListener l : copy) l.onWifiDisable();
				}
			} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
				WifiInfo info = wifiManager.getConnectionInfo();
				for (IWifiListener l : copy) {
					l.OnSetRSSI(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200));
					if (info != null) l.OnLinkSpeed(info.getLinkSpeed());
				}
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (ni != null && ni.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
					for (IWifiListener l : copy) l.onObtainIp();
				}
				boolean chinaNet = isConnectChinaNet();
				for (IWifiListener l : copy) l.onStateChange(chinaNet);
			} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && scanning) {
				wifiManager.startScan();
			}
		}
	};

	private WifiUtil(Context context) {
		this.context = context.getApplicationContext();
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new WifiUtil(context);
		}
	}

	public static WifiUtil getInstance() {
		return instance;
	}

	public void addListener(IWifiListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/** 去掉SSID两端的引号。 */
	public static String replaceApSSID(String ssid) {
		if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** 已连上SSID为ChinaNet的热点并取得IP。 */
	public boolean isConnectChinaNet() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info != null && info.getIpAddress() != 0 && "ChinaNet".equals(replaceApSSID(info.getSSID()));
	}

	public synchronized void StartScan() {
		if (!scanning) {
			scanning = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			context.registerReceiver(receiver, filter);
		}
		wifiManager.startScan();
	}

	public synchronized void StopScan() {
		if (scanning) {
			scanning = false;
			context.unregisterReceiver(receiver);
		}
	}
}
