/*
 * Static helpers that talk to the app's servers. request is the common path: it merges the
 * device-identifying common parameters with the caller's, adds overseas flags in Google map mode,
 * posts the form and parses the reply as JSON, returning null on any failure. getAdOfPos and
 * submitFeedback build on it and judge success by an rsp field of zero. uploadCrashLog bypasses it
 * and writes a multipart HTTP request by hand over a socket. postMapInit schedules the shared
 * MapInitTask.
 */
package com.prileno.wifilocating.adwords;

import android.os.Build;
import android.os.Handler;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.map.MapManager;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.FormFile;
import com.prileno.wifilocating.util.HttpClient2;
import com.prileno.wifilocating.util.LocaleUtils;
import com.prileno.wifilocating.util.WifiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @funcName:服务端接口集合类
 *
 */
public final class RemoteApi {

	public final static void preload() {
	}

	public static final JSONObject getAdOfPos(String pos) {
		Map<String, String> param = new HashMap();
		param.put("pid", pos);
		// Only a reply whose rsp is 0 is returned; a null or failed reply gives null.
		JSONObject fullResult = request(RemoteCalls.apiUrl(), param);
		try {
			if (isRemoteCallSuccessful(fullResult)) {
				return fullResult;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 接口调用
	 * @param url - 请求地址
	 * @param params - 参数列表
	 * @return json
	 */
	public static final JSONObject request(String url, Map<String, String> params) {
		// Caller parameters are applied after the common ones, so a caller key overrides a common
		// key of the same name.
		Map commParams = commonParams();
		if (params != null) {
			commParams.putAll(params);
		}
		// In Google map mode these two flags are set last and override any caller value, and the
		// URL is passed through AppConfig.cleanString.
		if(MapManager.getInstance().isGoogleMap())
		{
			url = AppConfig.cleanString(url);
			commParams.put("oversea", "y");
			commParams.put("mapflag", "g");
		}
		HttpClient2 httpConn = new HttpClient2(url);
		JSONObject jsonObj = null;
		try {
			// Any exception from the post or from the JSON parse leaves jsonObj null, which
			// callers treat as failure.
			String result = httpConn.post(commParams);
			jsonObj = new JSONObject(result);
		} catch (Exception e) {
		} 
		return jsonObj;
	}

	public static final void postMapInit(Handler startupHandler) {
		startupHandler.post(mapInitTask);
	}

	@SuppressWarnings("resource")
	public static final boolean uploadCrashLog(File logFile) {
		// Sends the common parameters and the file as multipart form data to the crash endpoint,
		// returning true only when the status line contains 200.
		boolean result = false;
		String crashURL = RemoteCalls.serverUrl() + "crash";
		FormFile formFile = new FormFile(logFile.getAbsolutePath(), logFile,
				"file");

		Socket socket = null;
		try {
			Map params = commonParams();
			String boundary = "---------------------------7da2137580612";
			String PREFIX = "--";
			String LINEND = "\r\n";
			FormFile files[] = { formFile };

			// Content-Length is computed before anything is written, so these sizes must match the
			// bytes written below, part for part.
			int fileDataLength = 0;
			for (FormFile uploadFile : files) {
				StringBuilder fileExplain = new StringBuilder();
				fileExplain.append(PREFIX);
				fileExplain.append(boundary);
				fileExplain.append(LINEND);
				fileExplain.append("Content-Disposition: form-data;name=\""
						+ uploadFile.getParameterName() + "\";filename=\""
						+ uploadFile.getFileName() + "\"" + LINEND);
				fileExplain.append("Content-Type: " + uploadFile.getContentType()
						+ LINEND + LINEND);
				// This extra line break is not in the header written later; it accounts for the
				// line break written after the file data.
				fileExplain.append(LINEND);
				fileDataLength += fileExplain.length();
				if (uploadFile.getInputStream() != null) {
					// With a stream the size comes from the file on disk; otherwise it comes from
					// the in-memory data.
					fileDataLength = (int) (fileDataLength + uploadFile.getFile()
							.length());
				} else {
					fileDataLength += uploadFile.getData().length;
				}
			}
			StringBuilder textEntity = new StringBuilder();
			Iterator<Map.Entry<String, String>> it = params
					.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it
						.next();
				textEntity.append(PREFIX);
				textEntity.append(boundary);
				textEntity.append(LINEND);
				textEntity
						.append("Content-Disposition: form-data; name=\""
								+ entry.getKey() + "\""
								+ LINEND + LINEND);
				textEntity.append(entry.getValue());
				textEntity.append(LINEND);
			}

			int dataLength = fileDataLength + textEntity.toString().getBytes().length;
			// The length added here and the bytes written at the end use the same closing literal,
			// so the two must change together.
			dataLength += "-----------------------------7da2137580612--\r\n"
					.getBytes().length;

			URL url = new URL(crashURL);
			// A URL without a port means 80, which is used both to connect and in the Host header.
			int port = url.getPort() == -1 ? 80 : url.getPort();

			socket = new Socket(
					InetAddress.getByName(url.getHost()), port);
			OutputStream outStream = socket.getOutputStream();

			String requestmethod = "POST " + url.getPath() + " HTTP/1.1" + "\r\n";
			outStream.write(requestmethod.getBytes());

			String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*"
					+ "\r\n";
			outStream.write(accept.getBytes());

			String language = "Accept-Language: zh-CN" + "\r\n";
			outStream.write(language.getBytes());

			String contenttype = "Content-Type: multipart/form-data; boundary="
					+ boundary + "\r\n";
			outStream.write(contenttype.getBytes());

			String contentlength = "Content-Length: " + dataLength + "\r\n";
			outStream.write(contentlength.getBytes());

			String alive = "Connection: Keep-Alive" + "\r\n";
			outStream.write(alive.getBytes());

			String host = "Host: " + url.getHost() + ":" + port + "\r\n";
			outStream.write(host.getBytes());

			outStream.write("\r\n".getBytes());
			outStream.write(textEntity.toString().getBytes());

			for (FormFile uploadFile : files) {
				StringBuilder fileEntity = new StringBuilder();
				fileEntity.append(PREFIX);
				fileEntity.append(boundary);
				fileEntity.append(LINEND);
				fileEntity.append("Content-Disposition: form-data;name=\""
						+ uploadFile.getParameterName() + "\";filename=\""
						+ uploadFile.getFileName() + "\"" + LINEND);
				fileEntity.append("Content-Type: " + uploadFile.getContentType()
						+ LINEND + LINEND);
				outStream.write(fileEntity.toString().getBytes());
				byte[] buffer;
				if (uploadFile.getInputStream() != null) {
					buffer = new byte[1024];

					int size = 0;
					while ((size = uploadFile.getInputStream().read(buffer, 0, 1024)) != -1) {
						outStream.write(buffer, 0, size);
					}
					uploadFile.getInputStream().close();
				} else {
					outStream.write(uploadFile.getData(), 0, uploadFile.getData().length);
				}
 
				outStream.write("\r\n".getBytes());
			}

			byte[] end_data = ("-----------------------------7da2137580612--\r\n")
					.getBytes();
			outStream.write(end_data);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			// A closed connection gives a null line; the resulting exception is caught and the
			// result stays false.
			String head = reader.readLine();
			// Success only when the status line contains "200"; the socket and file stream are
			// closed on every path.
			if (head.indexOf("200") == -1) {
				result = false;
			} else {
				outStream.flush();
				outStream.close();
				reader.close();
				socket.close();
				result = true;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
			try {
				if (formFile.getInputStream() != null) {
					formFile.getInputStream().close();
				}
			} catch (Exception e) {
			}
		}

		return result;
	}
	
	public static final boolean submitFeedback(String msg, String contact) {

		Map feedQueries = new HashMap();
		feedQueries.put("info", msg);
		feedQueries.put("contact", contact);
		feedQueries.put("sdkint", String.valueOf(Build.VERSION.SDK_INT));
		feedQueries.put("sdkstr", Build.VERSION.RELEASE);
		feedQueries.put("model", Build.MODEL);
		// The signature covers the message and the contact joined by a vertical bar.
		feedQueries.put("sign", ApStateFactory.sign(msg + "|" + contact));
		boolean result = false;
		try {
			JSONObject rltJson = RemoteApi.request(RemoteCalls.serverUrl() + "feedback",feedQueries);
			result = isRemoteCallSuccessful(rltJson);
		} catch (Exception e) {
		}

		return result;
	}

	public static final HashMap<String, String> commonParams() {
		// A new map is built on each call, so whatever a caller adds to it affects only that
		// request.
		HashMap queries = new HashMap();
		GlobalApplication context = GlobalApplication.getInstance();
		queries.put("ii", context.getImei());//IMEI号
		queries.put("chanid", context.getChannelId());//渠道号
		queries.put("v", String.valueOf(context.getVersionCode()));//软件版本号
		queries.put("mac", WifiUtils.getMacAddress());//设备MAC地址
		queries.put("appid", "0001");//软件ID
		queries.put("dhid", context.getAppPreferences().getDhid());//设备ID
		queries.put("lang", LocaleUtils.getLanguageCode());//设备当前语言
		
		return queries;
	}

	public static final boolean isRemoteCallSuccessful(JSONObject result) {
		try {
			// A missing or non-integer rsp throws JSONException and yields false.
			return (result != null) && (result.getInt("rsp") == 0);
		} catch (JSONException e) {
		}
		return false;
	}
	
	/**
	 * One shared task instance; each time it is posted and run, it constructs another MapManager.
	 */
	static MapInitTask mapInitTask = new MapInitTask();
}
