package com.prileno.login;

import android.content.Context;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The sign-in server's calls. Each answers JSON with "resultCode" (0 = success) and "message".
 */
final class ApiClient {

	/** Login with a login name and its uuid; "code" is the verification code, if one was asked. */
	static ApiResult login(Context ctx, String uuid, String loginName, String code, boolean autoLogin) {
		return call(ctx, "/login.shtm", "inputUserId=" + enc(loginName) + "&uuid=" + enc(uuid)
				+ "&validateCode=" + enc(code) + "&autoLoginFlag=" + (autoLogin ? 1 : 0), null);
	}

	/** Starts a phone-number login; the server then sends the verification code. */
	static ApiResult login(Context ctx, String mobileNum, String token, boolean testAccount) {
		return call(ctx, "/mobileLogin.shtm", "phone=" + enc(mobileNum) + "&token=" + enc(token)
				+ "&testAccount=" + (testAccount ? 1 : 0), null);
	}

	/** The session of a login; on success the message is the session id. */
	static ApiResult getSession(Context ctx, String uuid, String loginName, boolean autoLogin) {
		ApiResult result = call(ctx, "/getSession.shtm", "inputUserId=" + enc(loginName) + "&uuid=" + enc(uuid)
				+ "&autoLoginFlag=" + (autoLogin ? 1 : 0), "sessionId");
		if (result.code == 0) {
			AppConfig.setAccount(new Account(loginName, null, result.message));
		}
		return result;
	}

	// On success the message is the field "field" when given, else the server's message.
	private static ApiResult call(Context ctx, String path, String req, String field) {
		HttpResponse resp = HttpUtil.sendHttpRequest(ctx, SdkConfig.pendingSlots[SdkConfig.primaryEnvSlot],
				SdkConfig.appDir + path, req, "UTF-8");
		if (resp.getCode() != 0) {
			return new ApiResult(resp.getCode());
		}
		try {
			JSONObject json = new JSONObject(resp.getBody());
			int code = json.optInt("resultCode", -10801001);
			if (code != 0) {
				String message = json.optString("message");
				return StringUtil.isBlank(message) ? new ApiResult(code) : new ApiResult(code, message);
			}
			return new ApiResult(0, field != null ? json.optString(field) : json.optString("message"));
		} catch (Exception e) {
			AppLog.errorWithThrowable("ApiClient", path, e);
			return new ApiResult(-10801002);
		}
	}

	private static String enc(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
