package com.prileno.login;

import android.content.Context;

import com.prileno.wifilocating.adwords.RemoteCalls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form to the app's server: the address is RemoteCalls.serverUrl() followed by the path;
 * the host slot is kept only for the log.
 */
final class HttpClient {
	private final String host;
	private final String charSet;

	HttpClient(String host, String charSet) {
		this.host = host;
		this.charSet = charSet;
	}

	final HttpResponse execute(Context ctx, String path, String req) {
		HttpURLConnection conn = null;
		try {
			String url = RemoteCalls.serverUrl() + (path.startsWith("/") ? path.substring(1) : path);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charSet);
			OutputStream out = conn.getOutputStream();
			out.write(req.getBytes(charSet));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new HttpResponse(HttpUtil.getNetworkResultCode(ctx), "http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new HttpResponse(0, new String(buf.toByteArray(), charSet));
		} catch (Exception e) {
			AppLog.errorWithThrowable("HttpClient", "HOST[" + host + "] PATH[" + path + "]", e);
			return new HttpResponse(HttpUtil.getNetworkResultCode(ctx), e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
