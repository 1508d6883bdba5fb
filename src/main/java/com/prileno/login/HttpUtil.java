/*
 * Sends a request through HttpClient after checking connectivity, and turns outcomes into numeric
 * result codes. With no network type it returns an error response, with one code under airplane
 * mode and another otherwise. With a network it appends the app id, area id, client version and OS
 * parameters to the query before sending.
 */
package com.prileno.login;

import android.content.Context;

public final class HttpUtil {

	public static int getNetworkResultCode(Context ctx) {
		String networkType = NetworkUtil.getNetworkType2(ctx);
		// Only the exact type "WIFI" gets the first code; every other type, blank included, gets
		// the second.
		return "WIFI".equals(networkType) ? -10801308 : -10801306;
	}

	public static HttpResponse sendHttpRequest(Context ctx, String host,
			String path, String req, String charSet) {
		HttpResponse httpResp = null;
		String networkType = NetworkUtil.getNetworkType2(ctx);
		if (StringUtil.isBlank(networkType)) {
			if (NetworkUtil.isAirplaneModeOn(ctx))
				httpResp = new HttpResponse(-10801309);
			else
				httpResp = new HttpResponse(-10801303);
		} else {
			StringBuilder reqBuilder = new StringBuilder(req);
			reqBuilder.append("&appid=").append(DeviceInfo.loadAppId(ctx));

			reqBuilder.append("&areaid=").append(DeviceInfo.getApiVersion());

			reqBuilder.append("&clientversion=").append("2.5.1");

			reqBuilder.append("&endpointos=").append("android");

			req = reqBuilder.toString();

			httpResp = new HttpClient(host, charSet).execute(ctx, path, req);
			// A null from the client becomes an error response, so this method never returns null.
			if (httpResp == null)
				httpResp = new HttpResponse(-10801307, "resp null");
			else {
				AppLog.info("HttpClientUtil", new StringBuilder()
						.append("HOST[").append(host).append("]").append("PATH[")
						.append(path).append("]").append("REQ[")
						.append(req).append("] return[")
						.append(httpResp).append("]").toString());
			}
		}
		return httpResp;
	}
}
