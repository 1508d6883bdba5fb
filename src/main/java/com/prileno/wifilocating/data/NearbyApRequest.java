package com.prileno.wifilocating.data;

import com.prileno.wifilocating.adwords.RemoteCalls;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the server for the hotspots around a point. The reply carries state (0 = ok), limit,
 * current (the AP of ssid/bssid when known) and list.
 */
public final class NearbyApRequest {

    /** Null when the call fails. Blocks, so it must not run on the UI thread. */
    public static JSONObject query(String lati, String longi, String type, String ssid, String bssid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", "qrynearbyap");
        params.put("lati", lati);
        params.put("longi", longi);
        params.put("type", type);
        params.put("ssid", ssid);
        params.put("bssid", bssid);
        return RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
    }
}
