/*
 * Reports one use of a function id to the server from a background thread. When the report does
 * not succeed, it falls back to recording the use through StatRecorder.
 */
package com.prileno.wifilocating.ui.activity.support;

import com.prileno.wifilocating.adwords.RemoteApi;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.adwords.StatRecorder;

import java.util.HashMap;

import org.json.JSONObject;

final class OnlineReportThread extends Thread {
	final String funcId;

	OnlineReportThread(final String funcId) {
		this.funcId = funcId;
	}

	@Override
	public final void run() {
		// The timestamp is milliseconds since the epoch, sent as decimal text.
		final String timestamp = String.valueOf(System.currentTimeMillis());
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", "binddownload");
		params.put("ts", timestamp);
		params.put("flag", "0");
		params.put("funcid", funcId);
		params.put("count", "1");
		params.put("src", "00");
		params.put("cmd", "fnuse");
		final JSONObject response = RemoteApi
				.request(RemoteCalls.serverUrl(), params);
		// Only a reply with retCd 0 counts as delivered. No reply, or a reply without retCd (read
		// as -1), records the use locally instead.
		if ((response != null)
				&& (response.optInt("retCd", -1) == 0)) {
			return;
		}
		StatRecorder.getInstance().recordFunctionUse(funcId);
	}
}
