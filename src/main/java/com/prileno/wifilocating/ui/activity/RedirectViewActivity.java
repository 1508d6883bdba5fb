/*
 * Loads a probe address in a WebView to show the current network's login page, and collects data
 * about the current Wi-Fi connection. onCreate reads the SSID and BSSID, puts the stored phone
 * number into params, and looks up a saved password for the SSID in ApRequestStore. It then sets
 * up the WebView so that ViewChromeClient reports load progress to updateProgress. When opened
 * from a notification, it also cancels that notification and collapses the status bar through
 * reflection. postResult hands results to ResultTask on the main-thread handler, and onDestroy
 * unregisters receivers through ReceiverRegistry.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.model.ApRequest;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.LocaleUtils;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.util.WifiUtils;
import com.prileno.wifilocating.receiver.ReceiverRegistry;
import com.prileno.wifilocating.ui.fragment.ApRequestStore;
import com.prileno.wifilocating.ui.fragment.WifiListFragment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectViewActivity extends ActionBarActivity {
	@SuppressWarnings({ "unused", "deprecation" })
	public void clickNoop(View v) {
	}

	public static boolean active = false;

	WebView webView;
	RelativeLayout progressLayout;
	AppState dataManager;
	String ssid;
	String bssid;
	private String phoneNum;
	String wifiKey;
	// 记录加密wifi预定义密码
	private ApRequest wifiRecord = null;
	Handler handler;
	ProgressBar progressBar;
	private ActionBar actionBar;
	/**
	 * Cleared by the first onPageStarted, so it is true only until the probe page starts loading.
	 */
	boolean firstLoad = true;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redirectview);

		progressBar = (ProgressBar) findViewById(R.id.act_redirectview_load_prgbar);
		progressBar.setProgress(0);

		dataManager = AppState.getInstance();

		/*
		 * ActionBar fragment
		 */
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.act_redirectview_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);

		progressLayout = (RelativeLayout) findViewById(R.id.act_redirectview_prgbar);

		// Created on the main thread in onCreate, so tasks posted to it run on the main thread.
		handler = new Handler();

		// Resets every cached name to an empty string before the connection is read.
		Arrays.fill(WifiListFragment.cachedNames, "");
		final WifiInfo wifiInfo = WifiUtils.getConnectionInfo();
		// The SSID is stored without its surrounding quotes, so it matches the name used for the
		// ApRequestStore lookup below.
		ssid = WifiUtils.stripQuotes(wifiInfo.getSSID());
		bssid = wifiInfo.getBSSID();

		// A blank SSID skips the phone and password lookups, leaving wifiKey null and params
		// empty.
		if (!StringUtils.isBlank(ssid)) {

			phoneNum = GlobalApplication.getInstance().getAppPreferences().getMobileNum();
			if (!TextUtils.isEmpty(phoneNum)) {
				try {
					// A JSONException is swallowed, which leaves params without a phone number.
					params.put("phonenum", phoneNum);
				} catch (JSONException e1) {
				}
			}

			// 获取预置连接密码
			final ApRequest request = new ApRequestStore(this).findRequest(ssid, "ok");
			if (request != null) {
				wifiRecord = request;
				wifiKey = wifiRecord.getPassword();
			}

			// 条件恒为假，此分支不会执行
			if (!TextUtils.isEmpty("")) {
				wifiKey = "";
				if (!TextUtils.isEmpty(phoneNum)) {
					progressLayout.setVisibility(View.VISIBLE);
					handler.postDelayed(new TimeoutTask(this), 60000);
				}
			}
		}

		webView = (WebView) findViewById(R.id.act_redirectview_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// From API 17, only methods marked with @JavascriptInterface are exposed to the page, so
		// the HTMLOUT bridge is added only there.
		if (Build.VERSION.SDK_INT >= 17) {
			webView.addJavascriptInterface(new HtmlOutInterface(this), "HTMLOUT");
		}
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new ViewClient());
		webView.setWebChromeClient(new ViewChromeClient());
		// The array holds a single address, so the random index is always 0.
		final Random random = new Random();
		// the probe page, which a portal answers with its login page
		final String[] urlArray = new String[] { RemoteCalls.serverUrl() + "generate_204" };
		// The resulting address is the probe path followed by "?t=<current millis>&lang=<language
		// code>"; the timestamp makes each load a fresh request.
		webView.loadUrl(urlArray[random.nextInt(urlArray.length)] + "?t=" + System.currentTimeMillis() + "&lang=" + LocaleUtils.getLanguageCode());

		if ("noti".equals(getIntent().getStringExtra("source"))) {

			// 清除现有消息
			final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// The notification is cancelled by the same layout id it was posted under.
			manager.cancel(R.layout.notification_need_login);
			try {
				final Object statusBarService = getSystemService("statusbar");
				Method collapse;
				// The status bar service uses "collapse" up to API 16 and "collapsePanels" after
				// that. Any reflection failure is printed and otherwise ignored.
				if (Build.VERSION.SDK_INT <= 16) {
					collapse = statusBarService.getClass().getMethod("collapse");
				} else {
					collapse = statusBarService.getClass().getMethod("collapsePanels");
				}
				collapse.invoke(statusBarService);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 更新加载进度，加载完成时隐藏进度条
	void updateProgress(final int progress) {
		progressBar.setProgress(progress);
		if (progress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Safe to call from the JavaScript bridge thread, because the result is handled on the
	 * handler's thread.
	 */
	void postResult(final String result) {
		handler.post(new ResultTask(this, result));
	}

	public void quit(View view) {
		finish();
	}

	/**
	 * Initialized at construction, so it exists before onCreate writes the phone number into it.
	 */
	JSONObject params = new JSONObject();

	private class ViewClient extends WebViewClient {

		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			if (RedirectViewActivity.this.firstLoad) {
				RedirectViewActivity.this.firstLoad = false;
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	private class ViewChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(final WebView view, final int newProgress) {
			updateProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	protected void onDestroy() {
		ReceiverRegistry.unregister();
		super.onDestroy();
	}
}
