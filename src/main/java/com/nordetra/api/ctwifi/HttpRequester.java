package com.nordetra.api.ctwifi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * HttpURLConnection请求封装。不跟随重定向（门户的WISPr消息在302响应体中）；
 * noCache为true时不用缓存。出错时状态码为-1。
 */
final class HttpRequester {
	static final int METHOD_GET = 1;
	static final int METHOD_POST = 2;
	private static boolean debug = false;
	private String userAgent;
	private int connectTimeout;
	private int readTimeout;

	HttpRequester(String userAgent, int connectTimeout, int readTimeout) {
		this.userAgent = userAgent;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	static void setDebug(boolean flag) {
		debug = flag;
	}

	static void logFormat(String format, Object[] args) {
		if (debug) {
			Log.d("WIFISDK", String.format(format, args));
		}
	}

	final HttpResponse get(String url, boolean noCache) {
		return request(METHOD_GET, url, null, null, noCache);
	}

	final HttpResponse request(int method, String url, List<Header> headers, HttpEntity entity, boolean noCache) {
		HttpResponse response = new HttpResponse();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			response.conn = conn;
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setInstanceFollowRedirects(false);
			conn.setUseCaches(!noCache);
			if (noCache) {
				conn.setRequestProperty("Cache-Control", "no-cache");
			}
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if (headers != null) {
				for (Header header : headers) {
					conn.setRequestProperty(header.getName(), header.getValue());
				}
			}
			if (method == METHOD_POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (entity != null) {
					if (entity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
				}
			}
			response.code = conn.getResponseCode();
			InputStream in = response.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
				response.body = buf.toString("UTF-8");
			}
		} catch (Exception e) {
			response.code = -1;
		}
		return response;
	}

	/** 简单的GET，只关心状态码。 */
	static Response request(String url, boolean noCache) {
		return new Response(new HttpRequester(null, 10000, 10000).get(url, noCache));
	}

	static final class HttpResponse {
		int code = -1;
		String body;
		HttpURLConnection conn;

		int getCode() {
			return code;
		}

		String getBody() {
			return body;
		}

		void release() {
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
	}

	static final class Response {
		private HttpResponse response;

		Response(HttpResponse response) {
			this.response = response;
		}

		int getStatusCode() {
			return response.getCode();
		}

		void close() {
			response.release();
		}
	}
}
