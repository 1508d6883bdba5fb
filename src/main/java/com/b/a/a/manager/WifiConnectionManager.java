/*
 * Tracks whether the device is on a carrier wifi network and lets callers join one. start loads a
 * carrier SSID table from secure storage, gets the wifi and connectivity services, registers
 * WifiEventReceiver for supplicant, network-state and scan-result broadcasts, refreshes state and
 * posts ScanLoop on the worker handler. update recomputes connected, ssid, bssid and ipAddress.
 * The receiver and ScanLoop work on the package-private fields directly, and the receiver sets
 * selectedSsid, which connectToNetwork joins as an open network. Most methods catch and drop
 * errors, leaving fields unchanged.
 */
package com.b.a.a.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.storage.StorageManager;

import org.json.JSONObject;

public class WifiConnectionManager {
	private static volatile WifiConnectionManager instance = null;

	/**
	 * Null until start runs; update, connectToNetwork and ScanLoop skip their work while it is
	 * null.
	 */
	WifiManager wifiManager = null;
	/**
	 * Only update writes this, and it leaves the value unchanged when either system service is
	 * null.
	 */
	boolean connected = false;
	/**
	 * Maps an unquoted SSID to an int, where 1 marks a carrier network; start sets it to an empty
	 * object if loading or parsing fails.
	 */
	private JSONObject  carrierConfig = null;
	/**
	 * Written by WifiEventReceiver when scan results yield a hotspot, and read by
	 * connectToNetwork.
	 */
	String selectedSsid = null;
	/**
	 * Unlike ssid, this keeps its value after a disconnection and is returned even when not
	 * connected.
	 */
	private String lastSsid = null;
	private String ssid = null;
	private String bssid = null;
	private String ipAddress = null;
	/**
	 * Worker handler set in start; ScanLoop reposts itself through it.
	 */
	Handler handler = null;
	AccessPointState state = AccessPointState.Initialize;
	
	private Runnable scanTask = new ScanLoop(this);
    private BroadcastReceiver receiver = new WifiEventReceiver(this);
	private ConnectivityManager connectivityManager;
	
	private WifiConnectionManager() {
		super();
	}
	
    /**
     * <p>Get an instance to the wifi connection manager</p>
     */
    public static WifiConnectionManager getInstance() {
      // Double-checked locking; the instance field is volatile, so no thread sees it before
      // construction has finished.
      if (instance == null) {
         synchronized(WifiConnectionManager.class) {
             if (instance == null) {
                 instance = new WifiConnectionManager();
             }
         }
      }
      
      return instance;
   }
    
	/**
	 * Quotes are stripped first because wifi APIs may report SSIDs wrapped in quotes. Two fixed
	 * names match ignoring case; any other SSID matches only if carrierConfig maps that exact,
	 * case-sensitive key to 1. For example, with config {"Foo":1,"Bar":0} a quoted Foo gives true
	 * and Bar gives false. Null input or any error gives false.
	 */
	final boolean isCarrierSsid(String s) {
		boolean b = false;
		try {
			if (s != null) {
				s = stripQuotes(s);
				if ((s.equalsIgnoreCase("CMCC")) || (s.equalsIgnoreCase("CMCC-WEB"))) {
					b = true;
				} else {
					if (this.carrierConfig.has(s)) {
						b = this.carrierConfig.getInt(s) == 1 ? true : false;
					}
				}
			}
				
		} catch (Exception e) {
			if (e.getMessage() != null) 
				e.getMessage();
		}
		return b;
	}
	
	/**
	 * Removes one enclosing pair of double quotes, so a quoted abc becomes abc; unquoted text is
	 * returned as is, and null stays null.
	 */
	static String stripQuotes(String s) {
		String res = null;
		if (s != null) {
			if ((s.startsWith("\"")) && (s.endsWith("\""))) {
				res = s.substring(1, s.length() - 1);
			} else {
				res = s;
			}
		}
		
		return res;
	}
	
	/**
	 * Order matters: the carrier table must exist before update calls isCarrierSsid, and handler
	 * must be set before scanTask runs, since ScanLoop reposts through it.
	 */
	public final void start() {
		try {
			Context context = WlanManager.getInstance().getContext();
			try {
				String config = StorageManager.getInstance().getSecureString("CarrierSSID");
				this.carrierConfig = new JSONObject(config);
			} catch (Exception ex) {
				if (ex.getMessage() != null) 
					ex.getMessage();
				// The fallback keeps carrierConfig non-null, so isCarrierSsid still matches the
				// two fixed names.
				this.carrierConfig = new JSONObject();
			}
			
			this.wifiManager =  (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			this.connectivityManager = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			
			IntentFilter filter = new IntentFilter();
	        filter.addAction(android.net.wifi.WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
	        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
	        filter.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
	        context.registerReceiver(this.receiver, filter);
	        this.update();
	        if (this.connected) WlanManager.getInstance().setState(AccessPointState.Available);
	        
			this.handler = WlanManager.getInstance().getWorkerHandler();
	        this.handler.post(this.scanTask);
		} catch (Throwable t) {
			if (t.getMessage() != null) 
				t.getMessage();
		}
	}

	/**
	 * Only unregisters the broadcast receiver registered in start.
	 */
	public final void stop() {
		try {
			Context context = WlanManager.getInstance().getContext();
			if ((context != null) && (this.receiver != null)) {
				context.unregisterReceiver(this.receiver);
			}
		} catch (Throwable t) {
			if (t.getMessage() != null) 
				t.getMessage();
		}
	}
	
	/**
	 * The SSID is wrapped in quotes as WifiConfiguration expects, and key management NONE marks an
	 * open network. enableNetwork with true makes the platform disable other configured networks
	 * so this one is tried.
	 */
	public final void connectToNetwork() {
		try {
			WifiConfiguration wifiConfig = new WifiConfiguration();
			wifiConfig.SSID = "\"" + this.selectedSsid + "\"";
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			if (this.wifiManager != null) {
				int netId = this.wifiManager.addNetwork(wifiConfig);
	            this.wifiManager.enableNetwork(netId, true);
			}
		} catch (Throwable t) {
			if (t.getMessage() != null) 
				t.getMessage();
		}
	}
	
	public final void scan() {
		try {
			this.wifiManager.startScan();
		} catch (Exception e) {
			if (e.getMessage() != null) 
				e.getMessage();
		}
	}
	
	/**
	 * Refreshes through update first, so the result reflects the current connection rather than
	 * the last broadcast.
	 */
	public final boolean isConnected() {
		update();
		return this.connected;
	}
	
	/**
	 * Returns an empty string when not connected, hiding values cached from an earlier connection;
	 * getBssid and getIpAddress behave the same way.
	 */
	public final String getSsid() {
		return this.connected ? this.ssid : "";
	}
	
	public final String getBssid() {
		return this.connected ? this.bssid : "";
	}
	
	public final String getLastSsid() {
		return this.lastSsid;
	}	
	
	public final String getIpAddress() {
		return this.connected ? this.ipAddress : "";
	}
	
	/**
	 * update calls this only after confirming that connectivityManager is set.
	 */
	public final boolean isWifiNetworkConnected(){
		NetworkInfo info = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info.isConnected();
	}
	
	public final boolean isMobileNetworkConnected(){
		boolean b = false;
		try {
			// Any error, including missing mobile network info, yields false.
			if ((this.connectivityManager != null) && (this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)) {
				b = true;
			}
		} catch (Exception e) {
			if (e.getMessage() != null) 
				e.getMessage();
		}
		return b;
	}
	
	public final void update() {
		try {
			if ((this.wifiManager != null) && (this.connectivityManager != null)) {
				android.net.wifi.WifiInfo info = this.wifiManager.getConnectionInfo();
				// Both checks are needed, because WifiInfo can exist while ConnectivityManager
				// reports wifi as not connected.
				if ((info != null) && (isWifiNetworkConnected())) {
					if (isCarrierSsid(info.getSSID())) {
						this.connected = true;
						this.ssid = WifiConnectionManager.stripQuotes(info.getSSID());
						if ((!this.ssid.equals("")) && (this.ssid != null)) this.lastSsid = this.ssid;
						this.bssid = info.getBSSID();
						
						int ip = info.getIpAddress();
						this.ipAddress = String.format("%d.%d.%d.%d",
								(ip & 0xff),
								(ip >> 8 & 0xff),
								(ip >> 16 & 0xff),
								(ip >>> 24));
					} else {
						this.connected = false;
					}
				} else {
					this.connected = false;
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null) 
				e.getMessage();
		}
	}
}
