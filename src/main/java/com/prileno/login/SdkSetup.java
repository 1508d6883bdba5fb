package com.prileno.login;

import android.content.Context;

import org.json.JSONObject;

/**
 * Starts the SDK: logging and analytics, then the configuration from the server (public key,
 * its version and the server time). Fails (-10801018) when the configuration can't be had.
 */
final class SdkSetup {

	static boolean init(Context ctx) {
		DeviceInfo.initLogging(ctx);
		LoginFacade.initializeWithConfig(ctx, DeviceInfo.loadAppId(ctx), DeviceInfo.loadChannelId(ctx));
		HttpResponse resp = HttpUtil.sendHttpRequest(ctx, SdkConfig.pendingSlots[SdkConfig.primaryEnvSlot],
				SdkConfig.appDir + "/getConfig.shtm", "time=" + System.currentTimeMillis(), "UTF-8");
		if (resp.getCode() != 0 || StringUtil.isBlank(resp.getBody())) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(resp.getBody());
			if (json.optInt("resultCode", -1) != 0) {
				return false;
			}
			String publicKey = json.optString("publicKey");
			if (StringUtil.isNotBlank(publicKey)) {
				SignUtil.setPublicKeyAndVersion(publicKey, json.optString("keyVersion", SignUtil.getVersion()));
			}
			if (json.has("serverTime")) {
				ReportRecord.setTimeOffset(json.optLong("serverTime"));
			}
			return true;
		} catch (Exception e) {
			AppLog.errorWithThrowable("SdkSetup", "config", e);
			return false;
		}
	}
}
