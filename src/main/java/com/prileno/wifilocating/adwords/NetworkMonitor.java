/*
 * Singleton that watches connectivity, Wi‑Fi and mobile data state for the app. register
 * subscribes a broadcast receiver to connectivity and Wi‑Fi actions and a content observer to the
 * mobile data setting. The observer turns each change into a message on the shared handler, where
 * NetworkMonitorHandler rereads the state and notifies the state listeners. The mobile data flag
 * is read by reflection and cached in mobileDataEnabled. unregister releases the subscriptions and
 * quits the handler obtained under the same thread name.
 */
package com.prileno.wifilocating.adwords;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.manager.LtNetworkManager;
import com.prileno.wifilocating.receiver.LtNetworkReceiver;
import com.prileno.wifilocating.util.HandlerManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class NetworkMonitor {
	private static NetworkMonitor instance = null;
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;
	private Context context;
	private final String tag = "NetworkManager";
	private final String backThreadName = "com.prileno.wifilocating.NetworkManager.backthread";
	private boolean registered = false;
	private LtNetworkReceiver receiver;
	private ContentObserver observer = null;
	Handler handler;
	/**
	 * Message codes handled by NetworkMonitorHandler: 11 reads and broadcasts at once, and 12 is
	 * the follow-up recheck scheduled 15 seconds later.
	 */
	static final int defaultWhat = 11;
	static final int delayedWhat = 12;
	/**
	 * Last value read by the handler; the delayed recheck compares against it to decide whether to
	 * notify.
	 */
	boolean	mobileDataEnabled = false;
	ArrayList<NetworkStateListener>	stateListeners = new ArrayList();
	ArrayList<LtNetworkManager.WifiListener> wifiListeners = new ArrayList();
	
    public static final NetworkMonitor getInstance() {
		// Registration only happens when this method creates the instance; an instance created
		// first through getInstance(Context) stays unregistered until register is called.
		if (instance == null) {
			(instance = getInstance(GlobalApplication.getInstance().getApplicationContext())).register();
		}
		return instance;
	}
 
    public static final NetworkMonitor getInstance(Context context) {
    	if (instance == null) {
    		instance = new NetworkMonitor(context);
    	}
    	
    	return instance;
	}
    
    private NetworkMonitor(Context context) {
    	// Stores the application context, so an activity passed in is not retained by the
    	// singleton.
    	this.context = context.getApplicationContext();
    	this.wifiManager = ((WifiManager)this.context.getSystemService(Context.WIFI_SERVICE));
    	this.connectivityManager = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE));
    	this.handler = HandlerManager.getHandler(this.backThreadName, new NetworkMonitorHandler(this));
    }
    
    /**
     * The intent is handled on the monitor's handler, not on the caller's thread.
     */
    public final void dispatch(Intent intent) {
    	this.handler.post(new IntentDispatchTask(this, intent));
	}
    
    public final void addStateListener(NetworkStateListener listener) {
    	// Duplicates, judged by equals, are ignored, so a listener is notified once per change.
    	if (!this.stateListeners.contains(listener)) {
    		this.stateListeners.add(listener);
    	}
	}
    
    public final void register() {
    	// The flag makes repeat calls no-ops, so the receiver and observer are registered once.
    	if (!this.registered) {
    		this.registered = true;
    		IntentFilter filter = new IntentFilter();
    		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    		filter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
    		filter.addAction("android.net.wifi.STATE_CHANGE");
    		filter.addAction("android.net.wifi.SCAN_RESULTS");
    		filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
    		filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
    		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    		filter.addAction("android.net.wifi.RSSI_CHANGED");
    		this.receiver = new LtNetworkReceiver();
    		this.context.registerReceiver(this.receiver, filter);
    		this.observer = new MobileDataObserver(this, this.handler);
    		// Observes only the exact setting URI, not its descendants.
    		this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data"), false, this.observer);
    	}
    }
    
    /**
     * Each subscription is released only if it was created; the handler's thread is quit by the
     * same name used to obtain it.
     */
    public final void unregister() {
    	if (this.receiver != null) {
    		this.context.unregisterReceiver(this.receiver);
    	}
      
    	if (this.observer != null) {
    		this.context.getContentResolver().unregisterContentObserver(this.observer);
    	}
      
    	HandlerManager.quit(this.backThreadName);
    }
    
    public final boolean isMobileDataEnabled() {
    	boolean state = false;
    	try {
    		// Reads the hidden service object from the ConnectivityManager and calls its
    		// getMobileDataEnabled. getDeclaredField and getDeclaredMethod look only at the exact
    		// runtime class, and any failure along the way, including a missing member or a null
    		// result, gives false.
    		Field iConnectivityManagerField = Class.forName(this.connectivityManager
    				.getClass().getName()).getDeclaredField("mService");
    		iConnectivityManagerField.setAccessible(true);
    		Object iConnectivityManager = iConnectivityManagerField.get(this.connectivityManager);
    		Method getMobileDataEnabledMethod = Class.forName(
    				iConnectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
   
    		getMobileDataEnabledMethod.setAccessible(true);
   
    		Boolean myState = (Boolean)getMobileDataEnabledMethod.invoke(iConnectivityManager);
    		state = myState.booleanValue();
    	} catch (Exception e) {
    		state = false;
    	}

    	return state;
	}
}
