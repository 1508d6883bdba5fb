package com.prileno.wifilocating.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.prileno.wifilocating.model.ApRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network keys typed on this phone (WifiListFragment.apInfoStore), one per access point key,
 * kept in preferences with their status until shared or declined.
 */
public final class ApRequestStore {
    private final SharedPreferences prefs;
    private final HashMap<String, ApRequest> requests = new HashMap<String, ApRequest>();

    public ApRequestStore(Context context) {
        prefs = context.getSharedPreferences("ap_requests", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                requests.put(entry.getKey(), new ApRequest(entry.getKey(), json.optString("ssid"),
                        json.optString("bssid"), json.optString("pwd"), json.optInt("security"),
                        json.optString("status")));
            } catch (JSONException e) {
                // An unreadable entry is dropped at the next update.
            }
        }
    }

    /** The request kept under key, if it has the given status; otherwise null. */
    public final synchronized ApRequest findRequest(String key, String status) {
        ApRequest request = requests.get(key);
        return request != null && status.equals(request.getStatus()) ? request : null;
    }

    /** Every kept request that holds a key. */
    public final synchronized List<ApRequest> getRequests() {
        List<ApRequest> kept = new ArrayList<ApRequest>();
        for (ApRequest request : requests.values()) {
            if (request.getPassword() != null && request.getPassword().length() > 0) {
                kept.add(request);
            }
        }
        return kept;
    }

    /** Keeps request under its key, replacing an older one, and stores all. */
    final synchronized void updateRequest(ApRequest request) {
        requests.put(request.getKey(), request);
        update();
    }

    /** Writes every kept request to storage. */
    final synchronized void update() {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (ApRequest request : requests.values()) {
            JSONObject json = new JSONObject();
            try {
                json.put("ssid", request.getSsid());
                json.put("bssid", request.getBssid());
                json.put("pwd", request.getPassword());
                json.put("security", request.getSecurity());
                json.put("status", request.getStatus());
            } catch (JSONException e) {
                continue;
            }
            editor.putString(request.getKey(), json.toString());
        }
        editor.apply();
    }
}
