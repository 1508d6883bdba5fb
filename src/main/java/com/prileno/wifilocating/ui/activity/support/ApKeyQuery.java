package com.prileno.wifilocating.ui.activity.support;

import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.model.AccessPointInfo;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.wifi.dao.AutoConnect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Asks the server (pid "qryapwd") for the keys that other users shared for the networks around,
 * keeps each key found in the key store and sets RemoteCalls.switchFlag from the reply.
 */
public final class ApKeyQuery {
	private final ApKeyStore store;

	public ApKeyQuery(ApKeyStore store) {
		this.store = store;
	}

	/**
	 * Queries the keys of aps with the extra params (a verification code); the answer's time and
	 * status go to stat. The result lists the networks whose key was stored.
	 */
	public final ApSearchResult query(List<AccessPoint> aps, HashMap<String, String> params, AutoConnect stat) {
		ApSearchResult result = new ApSearchResult();
		HashMap<String, String> request = new HashMap<String, String>(params);
		request.put("pid", "qryapwd");
		JSONArray list = new JSONArray();
		try {
			for (AccessPoint ap : aps) {
				list.put(new JSONObject().put("ssid", WifiUtils.stripQuotes(ap.ssid)).put("bssid", ap.bssid));
			}
		} catch (Exception e) {
		}
		request.put("aps", list.toString());
		// no answer at all must not leave the code of an earlier reply behind
		RemoteCalls.errorCode = -1;
		RemoteCalls.hasError = false;
		JSONObject json = RemoteCalls.callSigned(RemoteCalls.apiUrl(), request);
		stat.setRetTime("" + System.currentTimeMillis());
		stat.setRetStatus("" + RemoteCalls.errorCode);
		RemoteCalls.switchFlag = json != null && json.optBoolean("switch", false);
		if (!RemoteCalls.isSuccess(json)) {
			return result;
		}
		stat.setRetQid(json.optString("qid"));
		JSONArray keys = json.optJSONArray("aps");
		for (int i = 0; keys != null && i < keys.length(); i++) {
			JSONObject key = keys.optJSONObject(i);
			if (key == null || key.optString("pwd").length() == 0) {
				continue;
			}
			for (AccessPoint ap : aps) {
				String ssid = WifiUtils.stripQuotes(ap.ssid);
				if (ssid.equals(key.optString("ssid")) && (key.optString("bssid").length() == 0
						|| key.optString("bssid").equalsIgnoreCase(ap.bssid))) {
					// kept under the bssid the phone sees, which is what the flow looks it up by
					store.putPassword(ssid, ap.bssid, ap.security, key.optString("pwd"));
					result.entries.add(new AccessPointInfo(ssid, ap.bssid, String.valueOf(System.currentTimeMillis())));
					break;
				}
			}
		}
		result.count = result.entries.size();
		return result;
	}
}
