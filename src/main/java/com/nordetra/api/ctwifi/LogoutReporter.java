package com.nordetra.api.ctwifi;

import android.content.Context;

import com.prileno.wifilocating.adwords.RemoteCalls;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 登录/注销日志上报：后台线程POST到应用服务器，失败忽略。
 */
final class LogoutReporter {
	private Context context;

	LogoutReporter(Context context) {
		this.context = context;
	}

	/**
	 * @param type 1 注销
	 * @param fields 登录时间、帐号、时长、流量及备用字段，null不上报
	 */
	void report(final int type, final String... fields) {
		final String pkg = context.getPackageName();
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					StringBuilder body = new StringBuilder("type=").append(type).append("&pkg=").append(pkg);
					for (int i = 0; i < fields.length; i++) {
						if (fields[i] != null) {
							body.append("&f").append(i).append('=').append(URLEncoder.encode(fields[i], "UTF-8"));
						}
					}
					conn = (HttpURLConnection) new URL(RemoteCalls.serverUrl() + "ctwifi/report").openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					conn.getResponseCode();
				} catch (Exception e) {
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
