/*
 * Fetches three remote config sections in one signed request on a background thread, then applies
 * each present section on its own. alink fields go to the cfg_shortcut_url preferences, apjs goes
 * to ApJsConfig.syncConfig, and nssb fields go to the cfg_newuser_ssb preferences. A failed call,
 * or a response without a config object, changes nothing. A missing or non-object section skips
 * only that section.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.prileno.wifilocating.adwords.ApJsConfig;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;

import java.util.HashMap;

import org.json.JSONObject;

final class RealtimeConfigThread extends Thread {
    final WelcomeActivity activity;

    RealtimeConfigThread(WelcomeActivity a) {
        super();
        activity = a;
    }
    
    public final void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", "realtimeconfig");
        // Requested section names as a JSON array; each is handled below only if the response
        // holds it as a JSON object.
        params.put("config", "[\"alink\",\"nssb\",\"apjs\"]");
        String url = RemoteCalls.apiUrl();
        JSONObject response = RemoteCalls.callSigned(url, params);
        if (RemoteCalls.isSuccess(response)) {
            if (response.has("config")) {
                JSONObject config = response.optJSONObject("config");
                if (config != null) {
                    if (config.has("alink")) {
                        JSONObject alinkObj = config.optJSONObject("alink");
                        if (alinkObj != null) {
                            SharedPreferences sharedPreferences = GlobalApplication.getInstance().getSharedPreferences("cfg_shortcut_url", Activity.MODE_PRIVATE);
                            if (sharedPreferences != null) {
                                Editor editor = sharedPreferences.edit();
                                // Absent fields fall back to 0 for numbers and to empty text for
                                // strings, so a present alink object always overwrites all four
                                // keys.
                                editor.putInt("cfgType", alinkObj.optInt("cfgType", 0));
                                editor.putInt("imgNo", alinkObj.optInt("imgNo", 0));
                                editor.putString("title", alinkObj.optString("title"));
                                editor.putString("url", alinkObj.optString("url"));
                                // commit writes before returning; this code runs on the worker
                                // thread, not the UI thread.
                                editor.commit();
                                String title = alinkObj.optString("title");
                                String url2 = alinkObj.optString("url");
                                // Counts a usage event only when both a title and a url were
                                // delivered.
                                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url2)) {
                                    StatRecorder.getInstance().recordFunctionUse("rdlink");
                                }
                            }
                        }
                    }
                    // the login scripts of portal networks: version, SSIDs and the files by id
                    if (config.optJSONObject("apjs") != null) {
                        // Checked with optJSONObject rather than has, so an apjs value that is not
                        // an object is skipped.
                        new ApJsConfig().syncConfig(config.optJSONObject("apjs"));
                    }
                    if (config.has("nssb")) {
                        JSONObject nssb = config.optJSONObject("nssb");
                        if (nssb != null) {
                            SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences("cfg_newuser_ssb", Activity.MODE_PRIVATE);
                            if (sp != null) {
                                Editor editor = sp.edit();
                                // A missing switch is stored as false and a missing type as 0.
                                editor.putBoolean("switch", nssb.optBoolean("switch", false));
                                editor.putInt("type", nssb.optInt("type", 0));
                                editor.commit();
                            }
                        }
                    }
                }
            }
        }
    }
}
