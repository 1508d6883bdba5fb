package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.util.TimerTask;

/**
 * 心跳检测任务：网络连通时保存登录信息，否则通知连接丢失。
 */
final class ConnectionChecker extends TimerTask {
	/**
	 * Each heartbeat checks connectivity; success saves the session figures so a later logout can
	 * report them after a restart.
	 */
	private CtWifiApi api;
	
	ConnectionChecker(CtWifiApi api) {
		this.api = api;
	}
	
	@Override
	public final void run() {
		// 检查网络是否正常
		if (api.listenerWrapper != null && api.licence != null && api.licence.isValid() && !api.licence.isExpired()) {
			HttpRequester.Response response = HttpRequester.request("http://www.apple.com/library/test/success.html", true);
			int code = response.getStatusCode();
			response.close();
			
			// 请求异常时重试一次
			if (code == -1) {
				HttpRequester.Response retry = HttpRequester.request("http://www.apple.com/library/test/success.html", true);
				code = retry.getStatusCode();
				retry.close();
			}
			
			// 网络连接连接失败，调用方回调
			if (code != HttpURLConnection.HTTP_OK) {
				// 取消心跳任务
				this.cancel();
				api.heartbeatTask = null;
				
				if (api.listenerWrapper != null) {
					api.listenerWrapper.onConnectionLost();
				}
			} else {
				// Stored as strings because logout reads them back with getString and parses them.
				SharedPreferences.Editor editor = api.context.getSharedPreferences("LASTLOGININFO", Context.MODE_PRIVATE).edit();
				
				editor.putString(CtWifiApi.LASTLOGIN_LOGINTIME,String.valueOf(api.loginStartTime));
				editor.putString(CtWifiApi.LASTLOGIN_DURATION,String.valueOf(api.getLoginTime() / 1000));
				editor.putString(CtWifiApi.LASTLOGIN_ACCOUNT,api.client.getUserName());
				editor.putString(CtWifiApi.LASTLOGIN_LASTFLUX,String.valueOf(TrafficCounter.getTrafficBytes()- api.fluxBase));
				
				editor.commit();
			}
		}
	}
}
