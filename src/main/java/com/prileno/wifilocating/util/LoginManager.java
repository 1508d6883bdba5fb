package com.prileno.wifilocating.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prileno.wifilocating.adwords.RemoteCalls;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Account sign-in through the server, one call per thread; results go to the handler:
 * 600 sessionId / 601 for the SIM login, 603 / 602 (data "msg", and "sessionId" on 603) for
 * sending a code to a mobile number, 604 sessionId / 605 (data "message") for checking the code.
 */
public final class LoginManager {

    private final Handler handler;

    public LoginManager(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Signs in with the phone's SIM. */
    public void login() {
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pid", "woasimlogin");
                JSONObject json = RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
                String sessionId = RemoteCalls.isSuccess(json) ? json.optString("sessionId", "") : "";
                if (sessionId.length() > 0) {
                    send(600, "sessionId", sessionId);
                } else {
                    handler.sendEmptyMessage(601);
                }
            }
        }.start();
    }

    /** Asks the server to send a verification code to mobile ("country code-number"). */
    public void mobileLogin(final String mobile) {
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pid", "woasendcode");
                params.put("mobile", mobile);
                JSONObject json = RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
                Message msg = handler.obtainMessage(RemoteCalls.isSuccess(json) ? 603 : 602);
                Bundle data = new Bundle();
                data.putString("msg", json == null ? "" : json.optString("retMsg", ""));
                if (msg.what == 603) {
                    data.putString("sessionId", json.optString("sessionId", ""));
                }
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /** Checks the code sent for sessionId. */
    public void validateLogin(final String sessionId, final String code) {
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pid", "woacheckcode");
                params.put("sessionId", sessionId);
                params.put("code", code);
                JSONObject json = RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
                if (RemoteCalls.isSuccess(json)) {
                    send(604, "sessionId", sessionId);
                } else {
                    send(605, "message", json == null ? "" : json.optString("retMsg", ""));
                }
            }
        }.start();
    }

    private void send(int what, String key, String value) {
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString(key, value);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
