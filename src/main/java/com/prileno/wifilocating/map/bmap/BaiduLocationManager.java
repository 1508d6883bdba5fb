/*
 * Wraps a Baidu LocationClient and caches the last good fix for 30 seconds. startLocating and
 * requestLocationNow either reuse the cached fix or ask the client for a new one. A new fix
 * returns through BaiduLocationListener into dispatchLocation. dispatchLocation updates the cache,
 * fires the one-shot pending callback, then calls each registered listener once and replaces the
 * list with an empty one. Listeners must therefore be added again for each request.
 */
package com.prileno.wifilocating.map.bmap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prileno.wifilocating.util.NoOpCallback;

import java.util.ArrayList;

public final class BaiduLocationManager {
    private LocationClient locationClient = null;
    private LocationSnapshot locationHolder;
    String ssid;
    String bssid;

    private boolean locating = false;
    private ArrayList<NoOpCallback> listeners = new ArrayList<>();

    private long lastLocTime = 0;
    private BDLocation lastLocation = null;
    private boolean forceRefresh = true;
    private final String logTag = "BLocationManager";

    private NoOpCallback pendingCallback = null;
    NoOpCallback poiCallback = null;
    long requestTime;

    /**
     * Any setup failure is swallowed. If the client itself failed to build, locationClient stays
     * null, and stopClient checks for that.
     */
    public BaiduLocationManager(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            this.locationHolder = new LocationSnapshot(this);
            this.locationClient = new LocationClient(appContext);
            this.locationClient.registerLocationListener(new BaiduLocationListener(this));

            // The options ask for full address text, bd09ll coordinates, no cached result, and up
            // to 10 points of interest with extra info at a poi distance of 1000.
            LocationClientOption option = new LocationClientOption();
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(1);
            option.disableCache(true);
            option.setPoiNumber(10);
            option.setPoiDistance(1000.0f);
            option.setPoiExtraInfo(true);
            this.locationClient.setLocOption(option);
        } catch (Exception e) {
        }
    }

    void dispatchLocation(BDLocation loc) {
        boolean normalLoc;
        // A fix is cached only when a refresh was requested and both coordinates exceed 1.0. For
        // example, (39.9, 116.4) is cached, while (0.0, 0.0) or a null fix is not. Clearing
        // forceRefresh stops later fixes from being cached until a new request sets it again.
        if (this.forceRefresh && loc != null && loc.getLatitude() > 1.0d && loc.getLongitude() > 1.0d) {
            normalLoc = true;
        } else {
            normalLoc = false;
        }
        if (normalLoc) {
            this.lastLocTime = System.currentTimeMillis();
            this.lastLocation = loc;
            this.forceRefresh = false;
        }

        // The pending callback receives only non-null fixes, but it is cleared in either case.
        if (this.pendingCallback != null) {
            if (loc != null) {
                this.pendingCallback.onEventWithData(loc);
            }
            this.pendingCallback = null;
        }

        if (this.listeners != null) {
            int size = this.listeners.size();
            if (size <= 0) {
                return;
            }
            if (loc == null) {
                for (int i = 0; i < size; i++) {
                    this.listeners.get(i).onEventWithData(null);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    this.listeners.get(i).onEventWithData(loc);
                }
            }
            // A fresh list makes each registration good for exactly one delivery.
            this.listeners = new ArrayList<>();
        }
    }

    public final void stopClient() {
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
    }

    /**
     * Callbacks are compared by reference, so the same object is added only once. Null is ignored.
     */
    public final void addListener(NoOpCallback callback) {
        boolean duplicate = false;
        if (callback != null) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                if (this.listeners.get(i) == callback) {
                    duplicate = true;
                }
            }
            if (!duplicate) {
                this.listeners.add(callback);
            }
        }
    }

    /**
     * Stores the ssid and bssid that LocateResultCallback later compares with the current access
     * point. If there is no cached fix, or it is 30000 ms old or older, a LocateResultCallback is
     * armed and a new fix is requested. Otherwise the pending callback is cleared and nothing is
     * requested.
     */
    public final void startLocating(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.requestTime = System.currentTimeMillis();
        this.locating = true;
        if (this.lastLocation == null || System.currentTimeMillis() - this.lastLocTime >= 30000) {
            this.pendingCallback = new LocateResultCallback(this, ssid);
            this.forceRefresh = true;
            requestLocationNow();
            return;
        }
        this.pendingCallback = null;
    }

    public final void requestLocationNow() {
        this.locating = true;
        // Same 30-second rule as startLocating. A missing or stale fix asks the client, while a
        // fresh one is dispatched at once. For example, a fix cached 12 s ago goes straight to the
        // listeners.
        if (this.lastLocation == null || System.currentTimeMillis() - this.lastLocTime >= 30000) {
            this.forceRefresh = true;
            if (this.locationClient != null && this.locationClient.isStarted()) {
                // A nonzero return from requestLocation counts as failure, and listeners get null
                // immediately instead of waiting.
                if (this.locationClient.requestLocation() != 0) {
                    dispatchLocation(null);
                }
            } else {
                // When the client is not started, starting it is the request. The fix arrives
                // later through the registered listener.
                this.locationClient.start();
            }
            return;
        }
        // Keeping forceRefresh false stops the reused fix from being cached again with a new time,
        // so its age still counts from the original fix.
        this.forceRefresh = false;
        dispatchLocation(lastLocation);
    }

    /**
     * Removes only the first entry that matches by reference.
     */
    public final void removeListener(NoOpCallback callback) {
        if (callback != null) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                if (this.listeners.get(i) == callback) {
                    this.listeners.remove(i);
                    break;
                }
            }
        }
    }

    public final void clearLocating() {
        this.locating = false;
    }
}
