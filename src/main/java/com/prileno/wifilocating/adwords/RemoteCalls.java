package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.CipherFactory;
import com.prileno.wifilocating.model.ApRequest;
import com.prileno.wifilocating.ui.fragment.ApRequestStore;

import com.prileno.wifilocating.model.SavedNetwork;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @funcName:签名接口调用（form POST，pid 选择接口，JSON 应答，retCd 为 "0" 表示成功）
 *
 */
public final class RemoteCalls {

	/** The retCd with which the server refuses a key query for a wrong verification code. */
	public static final int defaultErrorCode = -9997;
	/** retCd and retMsg of the last signed call's reply. */
	public static int errorCode;
	public static String errorMessage;
	/** Set when the last signed call failed with a message for the user. */
	public static boolean hasError;
	/** Set by the key query: whether the connect flow may go on after the server refused. */
	public static boolean switchFlag;

	/** The server's base address, the one setting "server_url" shipped with the app. */
	public static final String serverUrl() {
		return GlobalApplication.getAppContext().getString(R.string.server_url);
	}

	public static final String apiUrl() {
		return serverUrl() + "wifiapi/fa.cmd";
	}

	public static final String captchaUrl() {
		return serverUrl() + "wifiapi/captcha.do";
	}

	/**
	 * Posts the common parameters and params, signed; null when the call or the parse fails.
	 */
	public static final JSONObject callSigned(String url, HashMap<String, String> params) {
		HashMap<String, String> signed = RemoteApi.commonParams();
		signed.putAll(params);
		signed.put("sign", ApStateFactory.sign(signed, AppConfig.keyThree));
		JSONObject json = RemoteApi.request(url, signed);
		if (json != null) {
			errorCode = json.optInt("retCd", -1);
			errorMessage = json.optString("retMsg", "");
			hasError = errorCode != 0 && errorMessage.length() > 0;
		}
		return json;
	}

	public static final boolean isSuccess(JSONObject json) {
		return json != null && "0".equals(json.optString("retCd"));
	}

	/** The app's parameters as a query string to append to a page URL. */
	public static final String appQueryString() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : RemoteApi.commonParams().entrySet()) {
				query.append('&').append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
		}
		return query.toString();
	}

	/** Reports one event (cmd, funcId) on its own thread. */
	public static final void reportAsync(String cmd, String funcId, HashMap params) {
		new OnlineReportThread(funcId, "00", cmd, params).start();
	}

	private static JSONObject call(String pid, String key, String value) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", pid);
		if (key != null) {
			params.put(key, value);
		}
		return callSigned(apiUrl(), params);
	}

	/** Uploads one batch of connection records; true when the server took it. */
	public static final boolean traceConn(String records) {
		return isSuccess(call("traceconn", "data", records));
	}

	public static final JSONObject shortUrl(String url) {
		return call("shorturl", "url", url);
	}

	/** Registers the device; returns the dhid the server gives, null on failure. */
	public static final String initDev() {
		JSONObject json = call("initdev", null, null);
		return isSuccess(json) ? json.optString("dhid", null) : null;
	}

	public static final JSONObject updateNickname(String nickname) {
		return call("updnickname", "nickname", nickname);
	}

	public static final JSONObject queryVwoAsid(String sessionId) {
		return call("qryasid", "sessionId", sessionId);
	}

	/** Fetches the cloud backups (of ssid, all for "") into the backup list. */
	public static final JSONObject findPrivateAp(String ssid) {
		JSONObject json = call("qryprivateap", "ssid", ssid);
		JSONArray aps = isSuccess(json) ? json.optJSONArray("aps") : null;
		if (aps != null) {
			ArrayList<SavedNetwork> networks = new ArrayList<SavedNetwork>();
			for (int i = 0; i < aps.length(); i++) {
				JSONObject ap = aps.optJSONObject(i);
				if (ap != null) {
					networks.add(new SavedNetwork(ap.optString("ssid"), ap.optString("bssid"),
							ap.optString("pwd"), -1, ap.optString("security")));
				}
			}
			GlobalApplication.getInstance().getSavedNetworkStore().setSavedNetworks(networks);
		}
		return json;
	}

	/** Backs up every key kept on this phone (ApRequestStore). */
	public static final JSONObject savePrivateApsAll() {
		return savePrivateAps(new ApRequestStore(GlobalApplication.getAppContext()).getRequests());
	}

	/** Backs up one kept key; null when there is none. */
	public static final JSONObject savePrivateAp(ApRequest request) {
		return request == null ? null : savePrivateAps(Collections.singletonList(request));
	}

	/** Posts the keys as "aps", each password in the app's cipher 0 that the backup list decrypts. */
	private static JSONObject savePrivateAps(List<ApRequest> requests) {
		JSONArray aps = new JSONArray();
		for (ApRequest request : requests) {
			try {
				JSONObject ap = new JSONObject();
				ap.put("ssid", request.getSsid());
				ap.put("bssid", request.getBssid());
				ap.put("pwd", CipherFactory.getCipher(0).encrypt(request.getPassword()));
				ap.put("security", String.valueOf(request.getSecurity()));
				aps.put(ap);
			} catch (Exception e) {
			}
		}
		return call("saveprivateap", "aps", aps.toString());
	}

	public static final JSONObject dropPrivateAp(String ap) {
		return call("delprivateap", "ap", ap);
	}

	/** The forum's sign-in page; null on failure, "" when the server declines. */
	public static final String forumLoginUrl() {
		JSONObject json = call("forumlogin", null, null);
		if (json == null) {
			return null;
		}
		return isSuccess(json) ? json.optString("url", "") : "";
	}
}
