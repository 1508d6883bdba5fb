/*
 * Reacts to the wifi broadcasts registered by WifiConnectionManager.start. Connection and
 * supplicant changes refresh the manager, publish Available or NotAvailable to WlanManager and
 * resume or pause the TrafficSession. When the connection is lost, they also start a new scan.
 * Scan results are handled only while disconnected: they are filtered down to open carrier
 * hotspots, and the strongest eligible one becomes the manager's selectedSsid. Any error is caught
 * and dropped.
 */
package com.b.a.a.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.b.a.a.api.AccessPointState;
import com.b.a.a.session.TrafficSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Wifi event receiver</p>
 */
final class WifiEventReceiver extends BroadcastReceiver {
	private WifiConnectionManager manager;
	
	WifiEventReceiver(WifiConnectionManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if ((intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) || (intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION))) {
				this.manager.update();
				// isConnected runs update again, so this check uses fresh state.
				if (this.manager.isConnected()) {
					WlanManager.getInstance().setState(AccessPointState.Available);
					// Resumes only a session that is paused, and only when the current SSID equals
					// lastSsid.
					if ((this.manager.getSsid().equals(WifiConnectionManager.getInstance().getLastSsid())) && (TrafficSession.getInstance().isPaused())) {
						TrafficSession.getInstance().resumeSession();
					}
				} else {
					WlanManager.getInstance().setState(AccessPointState.NotAvailable);
					if (!TrafficSession.getInstance().isPaused()) {
						TrafficSession.getInstance().pauseSession();
					}
					// The scan produces a scan-results broadcast, whose handling below picks a
					// replacement hotspot.
					this.manager.wifiManager.startScan();
				}
			} else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				// Reads the field directly rather than calling isConnected, so no refresh happens
				// here.
				if (!this.manager.connected) {
					if (this.manager.wifiManager != null) {
						List<ScanResult> list = this.manager.wifiManager.getScanResults();
						List<ScanResult> allFreeSSIDs = new ArrayList<ScanResult>();
						ScanResult hotspot = null;
						HashMap<Integer, Integer> channelOccurence = new HashMap<Integer, Integer>();
						// Levels are in dBm, so a higher, less negative value means a stronger
						// signal.
						int lowerBound = -75;
						if (this.manager.state == AccessPointState.Available) 
							lowerBound = -95; // lower minimum limit when a hotspot is already available
						
						/**
						 * <p>Creates a list of all free ssids and another list on channel occurences</p>
						 */
						Iterator<ScanResult> iter = list.iterator();
						// Every open network, carrier or not, is counted per frequency, but only
						// carrier networks above the bound become candidates.
						while (iter.hasNext()) {
							ScanResult item = iter.next();
							// Add ssids that has no wpa or wep
							if ((item.capabilities.toLowerCase().indexOf("wep") == -1) && (item.capabilities.toLowerCase().indexOf("wpa") == -1)) {
								// Add a channel occurence for any found ssid
								if (channelOccurence.containsKey(item.frequency)) {
									channelOccurence.put(item.frequency, (channelOccurence.get(item.frequency) + 1));
								} else {
									channelOccurence.put(item.frequency, 1);
								}
								
								if ((this.manager.isCarrierSsid(item.SSID)) && (item.level > lowerBound)) {
									allFreeSSIDs.add(item);
								}
							}
						}
						/**
						 * <p>Look for an hotspot with ESS capabilities, lower channel occurence and better signal level</p>
						 */
						iter = allFreeSSIDs.iterator();
						while (iter.hasNext()) {
							ScanResult item = iter.next();
							// A candidate needs capabilities of exactly [ESS], at most 20 open
							// networks on its frequency, and a level above lowerBound. Raising
							// lowerBound to each match keeps the strongest: with a bound of -75
							// and levels -70, -60, -65, it picks -60. The count lookup cannot be
							// null, since every candidate was counted.
							if ((item.capabilities.equalsIgnoreCase("[ESS]")) && (channelOccurence.get(item.frequency) <= 20) && (item.level > lowerBound)) {
								lowerBound = item.level;
								hotspot = item;
							}
						}
						
						// Only the selection and the state are published; joining the network is
						// left to connectToNetwork.
						if (hotspot != null) {
							this.manager.selectedSsid =WifiConnectionManager.stripQuotes(hotspot.SSID);
							this.manager.state = AccessPointState.Available;
							WlanManager.getInstance().setState(this.manager.state);
						} else {
							this.manager.state = AccessPointState.NotAvailable;
							WlanManager.getInstance().setState(this.manager.state);
						}
					}
				}
			}
		} catch (Throwable t) {
			if (t.getMessage() != null) 
				t.getMessage();
		}
	}
}
