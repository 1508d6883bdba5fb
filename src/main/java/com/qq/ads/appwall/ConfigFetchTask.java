/*
 * Fetches a remote config document in the background and, back on the main thread, saves selected
 * values into the "adconfig" preferences. The values come from the "appwall" object of the
 * response. Only keys listed in AppWallConfig.CONFIG_KEYS are copied, so unknown keys are dropped
 * and missing ones keep their stored values.
 */
package com.qq.ads.appwall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigFetchTask extends AsyncTask {

	ConfigFetchTask(AppWallConfig outer) {
		this.owner = outer;
	}

	private AppWallConfig owner;

	/**
	 * Reads the response line by line and joins the lines with no separator. Any failure leaves
	 * the result null, because text is assigned only after the whole body is read. The connection
	 * manager is shut down in every case.
	 */
	private static String downloadText(String... message) {
		String url = message[0];
		String text = null;
		if (url != null) {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			BufferedReader reader = null;
			try {
				HttpResponse resp = client.execute(get);
				InputStream is = resp.getEntity().getContent();
				reader = new BufferedReader(new InputStreamReader(is));
				StringBuffer sbtmp = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					sbtmp.append(line);
				}
				text = sbtmp.toString();
			} catch (Exception e) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
				client.getConnectionManager().shutdown();
			}
		}
		return text;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// AppWallConfig passes a String[], which arrives here as the same array, so the cast
		// holds.
		return downloadText((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object o) {
		String result = (String) o;
		if (result != null) {
			try {
				// A body that is not JSON, or lacks an "appwall" object, throws JSONException, and
				// the stored values stay as they were.
				JSONObject json = new JSONObject(result).getJSONObject("appwall");
				SharedPreferences store = owner.context.getSharedPreferences("adconfig", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = store.edit();
				for (String key : AppWallConfig.CONFIG_KEYS) {
					if (json.has(key)) {
						// getString also accepts numbers or booleans and stores them as text.
						editor.putString(key, json.getString(key));
					}
				}
				// commit writes synchronously, so the values are on disk before this method
				// returns.
				editor.commit();
			} catch (JSONException e) {
			}
		}
	}
}
