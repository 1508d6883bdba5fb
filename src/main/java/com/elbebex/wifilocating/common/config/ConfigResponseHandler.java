/*
 * HTTP callback for the config request started by ConfigHolder.requestUpdate. A reply is parsed
 * and checked with UrlParamHelper.isSuccess, and its config object goes to
 * ConfigManager.updateFromServer. Each outcome is counted through StatRecorder, and both callbacks
 * clear the holder's updating flag so the next request can start.
 */
package com.elbebex.wifilocating.common.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.api.UrlParamHelper;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class ConfigResponseHandler extends TextHttpResponseHandler {

	final ConfigHolder center;
	ConfigResponseHandler(ConfigHolder center) {
		this.center = center;
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		center.updating = false;
		StatRecorder.getInstance().recordFunctionUse("conf_ff");
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject json = JSON.parseObject(responseString);
			if (json != null && UrlParamHelper.isSuccess(json)) {
				StatRecorder.getInstance().recordFunctionUse("conf_s");
				JSONObject configs = json.getJSONObject("config");
				if (configs == null) {
					// This early return still passes through finally, so the flag is cleared even
					// when config is missing.
					return;
				}
				center.manager.updateFromServer(configs);

			} else {
				StatRecorder.getInstance().recordFunctionUse("conf_fe");
			}
		} catch (Exception e) {
			StatRecorder.getInstance().recordFunctionUse("conf_fe");
		} finally {
			center.updating = false;
		}

	}
	

}
