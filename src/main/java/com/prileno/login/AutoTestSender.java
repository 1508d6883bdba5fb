/*
 * Reports login-flow events to a self-check endpoint, and does so only while AppLog.enabled is
 * set. initialize caches the context and tries to read the device id. sendEvent keeps track of the
 * latest operation name and starts a fresh context id and request counter on an init event. It
 * then packs the key/value arrays into JSON and hands them to an UploadTask on a new thread. send
 * turns one event into a form-encoded body and posts it through HttpUtil. The static contextId,
 * requestCounter, tokenSent and lastOpName are shared by every caller.
 */
package com.prileno.login;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 自动化测试上报组件
 */
public final class AutoTestSender {
    /**
     * Operation and event names used as opName/eventName values; they are mutable statics, so the
     * comparisons in sendEvent use whatever they hold at call time.
     */
    public static String AUTO_LOGIN = "autoLogin";
    public static String MOBILE_AUTO_LOGIN = "mobileAutoLogin";
    public static String MOBILE_LOGIN = "mobileLogin";
    public static String GET_MOBILE_SESSION_ID = "getMobileSessionId";
    public static String EXP_LOGIN = "expLogin";
    public static String CUSTOM_MOBILE_LOGIN = "customMobileLogin";
    public static String VALIDATE_CODE_LOGIN = "validateCodeLogin";
    public static String PWD_LOGIN = "pwdLogin";
    public static String E_CARD_LOGIN = "eCardLogin";
    public static String E_KEY_LOGIN = "eKeyLogin";
    public static String PT_VERIFY_CODE_LOGIN = "ptVerifyCodeLogin";
    public static String FAST_LOGIN = "fastLogin";
    /**
     * Starts null; CallbackWrapper passes it as the operation name, and sendEvent then falls back
     * to lastOpName because a null opName is skipped.
     */
    public static String CURRENT_OP_NAME = null;
    public static String INIT = "init";
    public static String CALLBACK = "callback";
    public static String LOGIN_FEEDBACK = "loginFeedBack";
    public static String CODE_KEY = "code";
    public static String LOGIN_OK = "loginOk";
    public static String RESULT_CODE = "resultCode";
    public static String TOKEN = "token";
    /**
     * Sticky operation name: a null or empty opName in sendEvent reuses the last non-empty one.
     */
    private static String lastOpName = "";
    /**
     * Next reqId for send; it is post-incremented per request and reset to 1 on each init event.
     */
    static int requestCounter = 1;
    /**
     * Per-session id from DeviceIdProvider; while it is empty, send only logs and posts nothing.
     */
    static String contextId = "";
    /**
     * Set once any event carries a token key and cleared on init; it decides whether autoLogin
     * feedback gets a placeholder token.
     */
    private static boolean tokenSent = false;

    static String imei;
    static Context context;

    /**
     * Returns empty for null or empty input, otherwise the platform-default URL encoding, so
     * absent fields still appear as "name=" in the body.
     */
    private static String urlEncode(String value) {
        return value != null && !"".equals(value) ? URLEncoder.encode(value) : "";
    }

    /**
     * Does nothing unless AppLog.enabled; a failure while reading the device id is logged and
     * leaves imei unchanged.
     */
    public static void initialize(Context context) {
        if (AppLog.enabled) {
            AutoTestSender.context = context;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("AutoTestSender", "e", e);
            }
        }
    }

    // Builds the self-check request and posts it; skipped while no context id exists
    static void send(String opName, String eventName, boolean needUI, JSONObject body) {
        if (StringUtil.isEmpty(contextId)) {
            AppLog.debug("AutoTestSender", opName + " " + eventName + " " + body.toString() + " \u6ca1\u6709contextid");
        } else {
            String appId = DeviceInfo.getAppId();
            String sendTime = "" + System.currentTimeMillis();
            // Encodes needUI as the text 1 or 0.
            String needUIFlag = new StringBuilder().append(needUI ? 1 : 0).toString();
            // Uses the current counter and then advances it, so the first request after init
            // carries reqId 1 and the next carries 2.
            String reqId = "" + requestCounter++;
            String bodyText = body.toString();
            // The endpoint path is built on SdkConfig.appDir, while the host is passed to HttpUtil
            // separately.
            String url = SdkConfig.appDir + "/selfchk/send.shtm";
            StringBuilder builder = new StringBuilder();
            builder.append("appId=").append(urlEncode(appId)).append("&");
            builder.append("imei=").append(urlEncode(imei)).append("&");
            builder.append("reqId=").append(urlEncode(reqId)).append("&");
            builder.append("needUI=").append(urlEncode(needUIFlag)).append("&");
            builder.append("clientVersion=").append(urlEncode("2.5.1")).append("&");
            builder.append("endpointOS=").append(urlEncode("android")).append("&");
            builder.append("sendTime=").append(urlEncode(sendTime)).append("&");
            builder.append("contextId=").append(urlEncode(contextId)).append("&");
            builder.append("name=").append(urlEncode(opName)).append("&");
            builder.append("opName=").append(urlEncode(eventName)).append("&");
            // body comes last, so the string has no trailing ampersand; every value passes through
            // urlEncode.
            builder.append("body=").append(urlEncode(bodyText));
            AppLog.debug("AutoTestSender", builder.toString() + " " + body.toString());
            // Host selection follows the SdkConfig primary slot at send time.
            String host = SdkConfig.pendingSlots[SdkConfig.primaryEnvSlot];
            // With no context from initialize, the request is built and logged but not posted.
            if (context != null) {
                HttpUtil.sendHttpRequest(context, host, url, builder.toString(), "UTF-8");
            }
        }
    }

    /**
     * 发送事件
     * @param opName 操作名称
     * @param eventName 事件名称
     * @param needUI 是否需要UI
     * @param keys 参数键
     * @param values 参数值
     */
    public static void sendEvent(String opName, String eventName, boolean needUI, String[] keys, Object[] values) {
        if (AppLog.enabled) {
            if (opName != null && !"".equals(opName)) {
                lastOpName = opName;
            }
            String currentOp = lastOpName;

            // An init event starts a new test session (fresh context id, counter back to 1, token
            // flag cleared) before this event's own JSON is built.
            if (INIT.equals(eventName)) {
                contextId = DeviceIdProvider.generateUuid();
                requestCounter = 1;
                tokenSent = false;
            }

            try {
                JSONObject json = new JSONObject();
                // Arrays of unequal length, or a null array, leave the JSON empty rather than
                // failing; a duplicate key keeps its last value.
                if (keys != null && values != null && keys.length == values.length) {
                    for (int i = 0; i < keys.length; ++i) {
                        json.put(keys[i], values[i]);
                    }
                }

                if (json.has(TOKEN)) {
                    tokenSent = true;
                }
                // Only a resultCode of 0 gets placeholder tokens; an absent or non-numeric
                // resultCode yields -1 and skips this block.
                int resultCode = json.optInt("resultCode", -1);
                if (resultCode == 0) {
                    // For autoLogin feedback, a placeholder token is added only if no earlier
                    // event in this session carried one; for pwdLogin, eCardLogin and eKeyLogin
                    // feedback, it is written regardless, replacing any token already in the JSON.
                    if (AUTO_LOGIN.equals(currentOp) && LOGIN_FEEDBACK.equals(eventName) && !tokenSent) {
                        json.put("token", "pwd autologin \u6ca1\u6709token");
                    }
                    if ((PWD_LOGIN.equals(currentOp) || E_CARD_LOGIN.equals(currentOp) || E_KEY_LOGIN.equals(currentOp))
                            && LOGIN_FEEDBACK.equals(eventName)) {
                        json.put("token", "pwdlogin \u6ca1\u6709token");
                    }
                }

                // Each event gets its own thread, so the caller does not wait on the upload;
                // currentOp is passed on rather than the raw opName.
                Thread t = new Thread(new UploadTask(currentOp, eventName, needUI, json));
                t.start();
            } catch (Exception e) {
                AppLog.errorWithThrowable("AutoTestSender", "e", e);
            }
        }
    }
}
