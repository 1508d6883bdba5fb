package com.prileno.wifilocating.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prileno.login.MobileLoginTask2;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.woa.android.callback.LoginCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Account sign-in through the server, one call per thread; results go to the handler:
 * 600 sessionId / 601 for the SIM login, 602 (data "uuid", the login the code was sent for) / 603
 * (data "message") for sending a code to a mobile number through the account SDK, 604 sessionId /
 * 605 (data "message") for checking the code.
 */
public final class LoginManager {

    private final Context context;
    private final Handler handler;

    public LoginManager(Context context, Handler handler) {
        this.context = context;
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

    /**
     * Asks the account SDK to send a verification code to mobile ("country code-number"); its
     * result -10801102 (a code is awaited) carries "token|extra", the token naming this login.
     */
    public void mobileLogin(final String mobile) {
        new MobileLoginTask2(new LoginCallback() {
            @Override
            public void onResult(int code, String message, String data, String sessionId) {
                if (code == -10801102 && data != null) {
                    send(602, "uuid", data.split("\\|")[0]);
                } else {
                    send(603, "message", message == null ? "" : message);
                }
            }
        }, context, mobile, mobile).execute();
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
