/*
 * Sends one bound-download request on its own thread and passes any JSON reply to the owning
 * AdLoader. When the network is up, it reads the last id and time from the owner's preferences and
 * adds a config type chosen by cfgFlag. It records a usage stat before the call and another when a
 * reply arrives. AdLoader.suppress is called at the end of both branches, whether or not a request
 * was made.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.SharedPreferences;

import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.util.WifiUtils;

import java.util.HashMap;

import org.json.JSONObject;

final class BoundDownloadThread extends Thread {
    final boolean cfgFlag;
    final AdLoader owner;

    BoundDownloadThread(AdLoader adLoader, boolean cfgFlag) {
        this.owner = adLoader;
        this.cfgFlag = cfgFlag;
    }

    @Override
    public final void run() {
        if (!WifiUtils.isNetworkConnected()) {
            AdLoader.suppress();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pid", "bounddownload");
            SharedPreferences prefs = owner.getPrefs();
            String lastId = prefs.getString("last_id", "");
            String lastTime = prefs.getString("last_time", "");
            // With no stored last_id, the text of the "id" pref before ";;" is used, but only when
            // it is "1" or "2". For example "2;;x" gives lastId "2", while "7;;x" leaves lastId
            // empty.
            if (lastId.equals("")) {
                String[] patternParts = prefs.getString("id", "").split(";;");
                if (patternParts.length > 0) {
                    String patternId = patternParts[0];
                    if (patternId.equals("1") || patternId.equals("2")) {
                        lastId = patternId;
                    }
                }
            }
            params.put("lastId", lastId);
            params.put("lastTime", lastTime);
            // cfgType is "1" when the thread was built with cfgFlag true and "2" otherwise.
            if (this.cfgFlag) {
                params.put("cfgType", "1");
            } else {
                params.put("cfgType", "2");
            }
            StatRecorder.getInstance().recordFunctionUse("BindreadX");
            // A null reply skips the success stat and the owner handler, but suppress below still
            // runs.
            JSONObject response = RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
            if (response != null) {
                StatRecorder.getInstance().recordFunctionUse("BindreadsucX");
                owner.handleServerResponse(response);
            }
            AdLoader.suppress();
        }
    }
}
