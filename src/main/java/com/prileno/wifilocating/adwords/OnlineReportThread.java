/*
 * Background thread that sends one report to the server URL with fixed fields plus the given
 * extras, ignoring the response.
 */
package com.prileno.wifilocating.adwords;

import java.util.HashMap;

final class OnlineReportThread extends Thread {
	final String funcId;
	final String src;
	final String cmd;
	final HashMap params;
	
	OnlineReportThread(String funcId, String src, String cmd, HashMap params) {
		this.funcId = funcId;
		this.src = src;
		this.cmd = cmd;
		this.params = params;
	}
	
	@Override
	public final void run() {
		String ts = String.valueOf(System.currentTimeMillis());
		HashMap map = new HashMap();
		map.put("pid", "binddownload");
		map.put("ts", ts);
		map.put("flag", "0");
		map.put("funcid", this.funcId);
		map.put("count", "1");
		map.put("src", this.src);
		map.put("cmd", this.cmd);
		if (this.params != null) {
			// Extras are added last, so a caller key such as count replaces the fixed value;
			// RemoteApi.request then places these over the common device fields.
			map.putAll(this.params);
		}
		RemoteApi.request(RemoteCalls.serverUrl(), map);
	}
}
