/*
 * Requests Google location fixes for a given access point and caches the latest one. start stores
 * the SSID, BSSID and request time. If the cached fix is under 30 seconds old, start requests
 * nothing; otherwise it sets a GoogleFixResponder as the one-shot pendingListener and calls the
 * client's a(). Fixes come back through GoogleConnectionCallbacks to GoogleLocationCallback, which
 * updates lastLocation, lastFixTime and awaitingFix and invokes the listeners held here.
 */
package com.prileno.wifilocating.map.google;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.prileno.wifilocating.util.LocationCallback;
import com.prileno.wifilocating.map.MapListener;

/**
 * Google服务定位管理类
 */
public final class GoogleLocator  {
    private Context context;
    private final String tag = "GLocationManager";
    private LocationManager locationManager;
    com.google.android.gms.location.c client;
    static final LocationRequest locationRequest = LocationRequest.a()
            .c()
            .d()
            .b();
    /**
     * Milliseconds after requestTime within which GoogleFixResponder still stores a fix.
     */
    long timeout = 30000L;
    private boolean started = false;
    String ssid;
    String bssid;
    long requestTime;
    long lastFixTime = 0L;
    Location lastLocation = null;
    boolean awaitingFix = true;
    MapListener locatorCallback;
    LocationCallback pendingListener = null;
    LocationCallback listener;

    public GoogleLocator(Context context) {
        this.context = context;
        this.locatorCallback = new GoogleLocatorCallback(this);
        this.client = new com.google.android.gms.location.c(context.getApplicationContext(),
                new GoogleConnectionCallbacks(this),
                new GoogleConnectionFailedListener(this));
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    }

    public final void disconnect() {
        if (this.client != null) {
            this.client.b();
        }
    }

    public final void setCallback(MapListener callback) {
        this.locatorCallback = callback;
    }

    public final void start(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.requestTime = System.currentTimeMillis();
        this.started = true;
        // Example: a fix cached at t=0 is reused by a start at t=20 s, which clears
        // pendingListener; a start at t=30 s requests a new fix.
        if (this.lastLocation == null || System.currentTimeMillis() - this.lastFixTime >= 30000L) {
            this.pendingListener = new GoogleFixResponder(this);
            this.awaitingFix = true;
            this.client.a();
        } else {
            this.pendingListener = null;
        }
    }

    /**
     * Unlike disconnect, this also clears started; GoogleLocationCallback calls it whenever a fix
     * is delivered.
     */
    public final void stop() {
        if (this.client != null) {
            this.client.b();
        }
        this.started = false;
    }
}
