package com.prileno.wifilocating.util;

import android.location.Location;

import com.prileno.wifilocating.model.AddressEntity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide state: the current access point, the keys of the networks whose password was
 * shared (connected keys) or backed up (locked keys), the addresses of recently checked APs, the
 * points found abnormal, the last location, and whether the upgrade screen is showing.
 */
public final class AppState {

    private static final int MAX_RECENT = 20;
    private static AppState instance;
    private static boolean adEnabled;

    private volatile AccessPoint accessPoint;
    private final Set<String> connectedKeys = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> lockedKeys = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, AddressEntity> recent = Collections.synchronizedMap(
            new LinkedHashMap<String, AddressEntity>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, AddressEntity> eldest) {
                    return size() > MAX_RECENT;
                }
            });
    /** Keys (ssid + bssid) of the points whose connection was found abnormal. */
    private final Set<String> history = Collections.synchronizedSet(new HashSet<String>());
    private volatile Location location;
    /** True while the upgrade screen is in front. */
    private volatile boolean upgradeVisible;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    public void setAccessPoint(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    public void clearAccessPoint() {
        this.accessPoint = null;
    }

    /** There is a current access point and Wi-Fi is connected. */
    public static boolean isAccessPointConnected() {
        return getInstance().accessPoint != null && WifiUtils.isWifiConnected();
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isConnectedKey(String key) {
        return connectedKeys.contains(key);
    }

    public void addConnectedKey(String key) {
        connectedKeys.add(key);
    }

    public void removeConnectedKey(String key) {
        connectedKeys.remove(key);
    }

    public boolean isLockedKey(String key) {
        return lockedKeys.contains(key);
    }

    public void addLockedKey(String key) {
        lockedKeys.add(key);
    }

    public void removeLockedKey(String key) {
        lockedKeys.remove(key);
    }

    /** Keeps the address of an AP by its ssid; the oldest of more than MAX_RECENT is dropped. */
    public void cacheRecent(AddressEntity address) {
        recent.put(address.getSsid(), address);
    }

    public AddressEntity getRecent(String ssid) {
        return recent.get(ssid);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /** The last location as {"lati", "longi"}; null when none is known. */
    public JSONObject getLocation() {
        Location current = location;
        if (current == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("lati", String.valueOf(current.getLatitude()));
            json.put("longi", String.valueOf(current.getLongitude()));
        } catch (JSONException e) {
        }
        return json;
    }

    public void setUpgradeVisible(boolean visible) {
        this.upgradeVisible = visible;
    }

    public void addHistory(String key) {
        history.add(key);
    }

    /** A point whose connection was found abnormal is not joined automatically. */
    public boolean isAutoConnectDisallowed(String key) {
        return history.contains(key);
    }
}
