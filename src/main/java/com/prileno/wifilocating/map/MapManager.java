/*
 * Chooses between Baidu and Google map providers and drives both locators for the current access
 * point. The constructor probes for the Google maps class and always builds a
 * BaiduLocationManager. It builds a GoogleLocator only when the probe succeeds, then publishes
 * itself as the static instance that getInstance returns, so getInstance gives null until one
 * MapManager has been constructed. updateAccessPoint and stopLocating start and stop the locators,
 * and touch Google only while googleAvailable holds. autoSwitchMap changes mapType according to
 * where a fix falls, with a 60-second hold after an automatic switch to Google.
 */
package com.prileno.wifilocating.map;

import android.content.Context;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.map.bmap.BaiduLocationManager;
import com.prileno.wifilocating.map.google.GoogleLocator;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

/**
 * 类描述 地图管理类，提供各类地图通用逻辑
 */
public final class MapManager {

    public GoogleLocator googleLocator;
    public Context context;
    public MapListener callback;
    public BaiduLocationManager baiduLocator;
    private final String tag = "MapManager";
    private static MapManager instance = null;
    private MapType mapType = MapType.Baidu;
    public static int screenWidth = -1;
    /**
     * Cleared by the constructor when the class probe or the GoogleLocator construction fails;
     * while false, googleLocator is not used and may be null.
     */
    private boolean googleAvailable = true;

    private boolean autoSwitched = false;
    /**
     * Static override for Google fixes: when either value is nonzero, GoogleLocationCallback
     * writes both values into each non-null fix.
     */
    public static double offsetLatitude = 0;
    public static double offsetLongitude = 0;
    /**
     * Seconds since the epoch of the last automatic switch to Google; the Baidu branch of
     * autoSwitchMap compares it against the current time.
     */
    private long switchTime = 0;

    public MapManager(Context context) {
        this.context = context;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // 强制使用google地图
        if ("0001".equalsIgnoreCase("0006")) {
            this.mapType = MapType.Google;
        }
        this.callback = new MapManagerCallback(this);

        // 判断google map可用性
        try {
            // Any exception from this lookup, such as ClassNotFoundException, marks Google
            // unavailable, and the else branch below then forces Baidu.
            Class.forName("com.google.android.maps.MapActivity");
        } catch (Exception e) {
            this.googleAvailable = false;
        }
        this.baiduLocator = new BaiduLocationManager(this.context);
        // 初始化
        if (this.googleAvailable) {
            try {
                // A failure here also marks Google unavailable, but mapType keeps its current
                // value.
                this.googleLocator = new GoogleLocator(this.context);
                this.googleLocator.setCallback(this.callback);
            } catch (Exception e) {
                this.googleAvailable = false;
            }
        } else {
            this.mapType = MapType.Baidu;
        }

        // Assigned last, so getInstance only sees a fully built manager; each new construction
        // replaces the previous instance.
        instance = this;
    }

    /**
     * Reads the saved "lat,lng" preference and returns the part before the first comma, e.g.
     * "30.5,114.3" gives "30.5"; a null value or one without a comma gives an empty string.
     */
    public static String getTempLatitude() {
        String tempLatLng = GlobalApplication.getInstance().getAppPreferences().getLatLng();
        String tempLat = "";
        if (tempLatLng != null && tempLatLng.contains(",")) {
            tempLat = tempLatLng.split(",")[0];
        }
        return tempLat;
    }


    /**
     * Reads the same preference as getTempLatitude and returns the second comma-separated field:
     * "30.5,114.3" gives "114.3". A value without a comma gives an empty string.
     */
    public static String getTempLongitude() {
        String tempLatLng = GlobalApplication.getInstance().getAppPreferences().getLatLng();
        String tempLng = "";
        if (tempLatLng != null && tempLatLng.contains(",")) {
            tempLng = tempLatLng.split(",")[1];
        }
        return tempLng;
    }

    public static final MapManager getInstance() {
        return instance;
    }

    /**
     * Takes the current access point from AppState and starts locating for its SSID and BSSID;
     * with no access point, nothing is started.
     */
    public final void updateAccessPoint() {
        AccessPoint ap = AppState.getInstance().getAccessPoint();
        if (ap != null) {

            this.baiduLocator.startLocating(ap.ssid, ap.bssid);
            if (this.googleAvailable) {
                this.googleLocator.start(ap.ssid, ap.bssid);
            }
        }
    }

    public final boolean isGoogleAvailable() {
        return this.googleAvailable;
    }

    public final MapType getMapType() {
        return this.mapType;
    }

    public final void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    /**
     * True for any type other than Baidu, which with this enum means Google.
     */
    public final boolean isGoogleMap() {
        return this.mapType != MapType.Baidu;
    }

    public final String getMapTypeCode() {
        return this.mapType.getCode();
    }

    /**
     * oMapType picks the branch to evaluate for a fix at latitude/longitude, and the whole
     * decision runs under this object's lock. The Google branch switches to Google when the point
     * lies outside latitude 18–53 or longitude 76–133; e.g. (40, 140) switches because 140 > 133,
     * and the switch stamps switchTime. The Baidu branch switches back only inside latitude 18–53
     * and longitude 80–135. Right after an automatic switch, it waits until switchTime is more
     * than 60 seconds old. It clears autoSwitched either way, so a second Baidu call inside the
     * box switches even within the hold.
     */
    public final void autoSwitchMap(MapType oMapType, double latitude, double longitude) {
        synchronized (this) {
            double overseaLatStart = 18D;
            double overseaLatEnd = 53D;
            double overseaLonStart = 76D;
            double overseaLonEnd = 133D;

            double forcedLatStart = 18D;
            double forcedLatEnd = 53D;
            double forcedLonStart = 80D;
            double forcedLonEnd = 135D;
            switch (oMapType) {
                case Baidu: {
                    if (this.mapType != MapType.Baidu 
                            && latitude >= forcedLatStart
                            && latitude <= forcedLatEnd
                            && longitude >= forcedLonStart 
                            && longitude <= forcedLonEnd
                            && (!this.autoSwitched || this.switchTime < (System.currentTimeMillis()/1000 - 60))){
                        instance.mapType = MapType.Baidu;
                    }
                    if (this.autoSwitched) {
                        this.autoSwitched = false;
                    }
                    break;
                }
                case Google: {
                    if (this.mapType != MapType.Google
                            && (latitude < overseaLatStart
                            || latitude > overseaLatEnd
                            || longitude < overseaLonStart || longitude > overseaLonEnd)) {
                        this.autoSwitched = true;
                        this.switchTime = System.currentTimeMillis() / 1000;
                        instance.mapType = MapType.Google;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Stops the Baidu client and, only when Google is available, disconnects the Google locator.
     */
    public final void stopLocating() {
        // 停止定位
        this.baiduLocator.stopClient();
        if (this.googleAvailable) {
            this.googleLocator.disconnect();
        }
    }
}
