package com.prileno.login;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * The analytics message header: app, channel, product, SDK version, signed-in user and device.
 */
final class DeviceHeaderAgent extends HeaderAgent {

	DeviceHeaderAgent() {
		this.appName = SdkConfig.appName;
		this.sdkVersion = "2.5.1";
	}

	@Override
	public JSONObject buildJson(Context context) {
		JSONObject json = new JSONObject();
		putString(json, "appId", DeviceInfo.loadAppId(context));
		putString(json, "appName", appName);
		putString(json, "channelId", channelId != null ? channelId : DeviceInfo.loadChannelId(context));
		putString(json, "productId", productId != null ? productId : DeviceInfo.loadProductId(context));
		putString(json, "sdkVersion", sdkVersion);
		putString(json, "appVersion", DeviceInfo.loadVersionName(context));
		putString(json, "userId", DeviceInfo.getUserId());
		putString(json, "os", ReportKeys.androidValue);
		putString(json, "osVersion", Build.VERSION.RELEASE);
		putString(json, "model", Build.MODEL);
		putString(json, "extra", extraData);
		return json;
	}
}
