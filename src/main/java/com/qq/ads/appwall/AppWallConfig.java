/*
 * Loads the app wall settings cached in the private "adconfig" preferences, defaulting to an empty
 * string, and starts a background refresh of that store from the configured URL. The fields are
 * read once in the constructor, so values saved by the refresh apply only to the next instance.
 */
package com.qq.ads.appwall;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppWallConfig {

	protected final String getJsVer() {
		return jsVer;
	}

	protected final String getNoDetectDownload() {
		return noDetectDownload;
	}

	protected final String getAdShowToUser() {
		return adShowToUser;
	}

	/**
	 * The constructor reads indices 0 to 3, while ConfigFetchTask copies all five keys from the
	 * fetched JSON.
	 */
	static final String[] CONFIG_KEYS = { "confurl", "jsver", "noDetectDownload", "adshowtouser", "matchpkg" };

	private String confUrl;

	private String jsVer;

	Context context;

	private String noDetectDownload;

	private String adShowToUser;

	protected AppWallConfig(Context context) {
		SharedPreferences store = context.getSharedPreferences("adconfig", Context.MODE_PRIVATE);
		confUrl = store.getString(CONFIG_KEYS[0], "http://config.example/sdk/version.js");
		jsVer = store.getString(CONFIG_KEYS[1], "");
		noDetectDownload = store.getString(CONFIG_KEYS[2], "");
		adShowToUser = store.getString(CONFIG_KEYS[3], "");
		this.context = context;
		// The task runs asynchronously; the constructor returns before the fetch completes and
		// keeps the old values.
		new ConfigFetchTask(this).execute(new String[] { confUrl });

	}

}
