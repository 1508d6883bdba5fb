/*
 * Receives commands from page JavaScript through userOperate and picks an action by a
 * case-insensitive op name. UI work is done by posting small Runnable tasks to the browser
 * activity's handler, because JavaScript interface calls arrive off the UI thread. Some ops change
 * browser state directly (targetEnabled, targetFeatures, registerCallback). Others answer the page
 * by loading a javascript: URL that calls a page-supplied callback with app and device values.
 * Unknown ops, null arguments and malformed JSON are ignored without a reply.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.UserOperateListener;
import com.prileno.wifilocating.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WebBridgeHandler implements UserOperateListener {
	final WebViewBrowserActivity activity;

	WebBridgeHandler(WebViewBrowserActivity browserActivity) {
		activity = browserActivity;
	}

	/**
	 * Returns the JSON string form of s without its outer quotes, for use inside a double-quoted
	 * JS literal; for example a"b becomes a\"b, and null becomes the text null.
	 */
	private static String escapeJs(String s) {
		String quoted = JSONObject.quote(String.valueOf(s));
		return quoted.substring(1, quoted.length() - 1);
	}
	
	@Override
	@JavascriptInterface
	public final void userOperate(String op, String param) {
		if (op == null || param == null)
			return;
		// Every op is ignored while the activity has userOpEnabled set to false.
		if (!activity.userOpEnabled) {
			return;
		}
		if (op.equalsIgnoreCase("paylist")) {
			// The source text holds no comma, so the replace changes nothing and supports has one
			// entry; the reply calls the function named by param.
			String paylist = "alipaym".replace(",", "\",\"");
			activity.handler.post(new LoadUrlTask(this, "javascript:" + param + "({\"op\":\"paylist\",\"supports\":[\"" + paylist + "\"]});"));
		} else if (op.equalsIgnoreCase("loadUrl")) {
			activity.handler.post(new LoadUrlTask(this, param));
		} else if (op.equalsIgnoreCase("rideUrl")) {
			// no action
		} else if (op.equalsIgnoreCase("targetUrl")) {
			try {
				JSONObject json = new JSONObject(param);
				if (json.has("enable")) {
					activity.targetEnabled = json.getBoolean("enable");
				}
				if (json.has("clear")) {
					// clear is handled before features, so a call carrying both replaces the list
					// with just the new features.
					activity.targetFeatures = new JSONArray();
				}
				if (json.has("features")) {
					JSONArray features = json.getJSONArray("features");
					int count = features.length();
					for (int i = 0; i < count; i++) {
						String f = features.getString(i);
						// Blank entries are skipped; duplicates are appended again.
						if (!StringUtils.isBlank(f))
							activity.targetFeatures.put(f);
					}
				}
			} catch (JSONException e) {
			}
		} else if (op.equalsIgnoreCase("log")) {
			// no action
		} else if (op.equalsIgnoreCase("cloudsyn")) {
			// Sends an empty message with what 0 to the activity handler, which decides what it
			// does.
			activity.handler.sendEmptyMessage(0);
		} else if (op.equalsIgnoreCase("closewin")) {
			activity.handler.post(new CloseWindowTask(this));
		} else if (op.equalsIgnoreCase("getinfo")) {
			boolean found = false;
			try {
				JSONObject json = new JSONObject(param);
				// Both w and callback are required; a missing key throws, and nothing is sent.
				String w = json.getString("w");
				String callback = json.getString("callback");
				if (TextUtils.isEmpty(w) || TextUtils.isEmpty(callback))
					return;
				StringBuilder url = new StringBuilder("javascript:");
				url.append(callback);
				url.append("(\"");
				GlobalApplication app = GlobalApplication.getInstance();
				AppPreferences config = app.getAppPreferences();
				// Each known w appends one value between the quotes; for example, w "uhid" with
				// callback "cb" yields javascript:cb("<uhid value>");. Only the nickname passes
				// through escapeJs.
				if (w.equalsIgnoreCase("prepare")) {
					url.append("uhid=");
					url.append(config.getUhid());
					url.append("&dhid=");
					url.append(config.getDhid());
					url.append("&ver=");
					url.append(String.valueOf(app.getVersionCode()));
					url.append("&chanid=");
					url.append(app.getChannelId());
					url.append("&appid=");
					url.append("0001");
					url.append("&ph=");
					url.append(config.getMobileNum());
					url.append("&nick=");
					url.append(escapeJs(config.getNickName()));
					found = true;
				} else if (w.equalsIgnoreCase("uhid")) {
					url.append(config.getUhid());
					found = true;
				} else if (w.equalsIgnoreCase("dhid")) {
					url.append(config.getDhid());
					found = true;
				} else if (w.equalsIgnoreCase("nick")) {
					url.append(escapeJs(config.getNickName()));
					found = true;
				} else if (w.equalsIgnoreCase("verCode")) {
					url.append(String.valueOf(app.getVersionCode()));
					found = true;
				} else if (w.equalsIgnoreCase("verName")) {
					url.append(app.getVersionName());
					found = true;
				} else if (w.equalsIgnoreCase("chanid")) {
					url.append(app.getChannelId());
					found = true;
				} else if (w.equalsIgnoreCase("appid")) {
					url.append("0001");
					found = true;
				} else if (w.equalsIgnoreCase("localIP")) {
					WifiManager wifiMgr = (WifiManager)GlobalApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					String ip = "";
					if (wifiInfo != null) {
						int ipInt = wifiInfo.getIpAddress();
						ip = (ipInt & 0xff) + "." + (ipInt >> 8 & 0xff) + "." + (ipInt >> 16 & 0xff) + "." + (ipInt >> 24 & 0xff);
					}
					url.append(ip);
					found = true;
				}
				// An unknown w leaves found false, so no callback is made.
				if (found) {
					url.append("\");");
					activity.handler.post(new LoadUrlTask(this, url.toString()));
				}
			} catch (JSONException e) {
			}
		} else if (op.equalsIgnoreCase("toolbar")) {
			if (param.equalsIgnoreCase("show")) {
				activity.handler.post(new ShowToolbarTask(this));
			} else if (param.equalsIgnoreCase("close")){
				activity.handler.post(new HideToolbarTask(this));
			}
		} else if (op.equalsIgnoreCase("zoom")) {
			if (param.equalsIgnoreCase("enable")) {
				activity.handler.post(new EnableZoomTask(this));
			} else if (param.equalsIgnoreCase("disable")) {
				activity.handler.post(new DisableZoomTask(this));
			}
		} else if (op.equalsIgnoreCase("register")) {
			try {
				AppPreferences appConf = GlobalApplication.getInstance().getAppPreferences();
				boolean isLogin = appConf.isLoggedIn();
				// Users who are already logged in get no login screen, and no callback is stored.
				if (!isLogin) {
					if (!TextUtils.isEmpty(param))
						activity.registerCallback = "javascript:" + param + "();";
					activity.handler.post(new StartLoginTask(this));
				}
			} catch (Exception e) {
			}
		} else if (op.equalsIgnoreCase("sendto")) {
			try {
				if (!TextUtils.isEmpty(param)) {
					JSONObject json = new JSONObject(param);
					// All three keys are required; if any is missing, the exception is swallowed
					// and nothing is posted.
					String subject = json.getString("subject");
					String content = json.getString("content");
					String title = json.getString("title");
					activity.handler.post(new SendToTask(this, subject, content, title));
				}
			} catch (Exception e) {
			}
		}
	}
}
