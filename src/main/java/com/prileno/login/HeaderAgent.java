/*
 * An abstract base for builders of a JSON header object. Subclasses implement buildJson and can
 * use the put helpers, which skip or log failures instead of throwing. Login and logout only
 * change the user id kept in DeviceInfo, so the effect shows in headers built afterwards.
 */
package com.prileno.login;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HeaderAgent {
	protected String appName;
	protected String channelId;
	protected String sdkVersion;
	protected String productId;
	protected final String tag = "SDOAnalyzeAgent";
	protected final int maxRetries = 8;
	protected String extraData = "";

	public final void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public final void setProductId(String productId) {
		this.productId = productId;
	}

	public abstract JSONObject buildJson(Context context);

	/** The signed-in user goes into the headers built from now on. */
	public void recordLogin(String userId) {
		DeviceInfo.setUserId(userId);
	}

	public void recordLogout(String userId) {
		// The userId argument is ignored; logout always clears the stored id.
		DeviceInfo.setUserId(null);
	}

	protected static void putString(JSONObject json, String name, String value) {
		// Null or empty strings are left out of the JSON rather than stored.
		if ((value != null) && (!TextUtils.isEmpty(value))) {
			try {
				json.put(name, value);
			} catch (JSONException e) {
				AppLog.warn("SDOAnalyzeAgent", e.getMessage());
			}
		}
	}

	protected static void putInt(JSONObject json, String name, int value) {
		try {
			// A JSONException is logged as a warning and the key is left unset.
			json.put(name, value);
		} catch (JSONException e) {
			AppLog.warn("SDOAnalyzeAgent", e.getMessage());
		}
	}

	protected static void putDouble(JSONObject json, String name, double value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			AppLog.warn("SDOAnalyzeAgent", e.getMessage());
		}
	}
}
