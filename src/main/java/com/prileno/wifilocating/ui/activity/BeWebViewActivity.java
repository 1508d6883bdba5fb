/*
 * A test screen that posts a signed request to an API endpoint and shows the JSON reply in a
 * WebViewBackstage. btnLoadTestUrl builds the endpoint from the edit field, or falls back to
 * RemoteCalls.apiUrl, while btnLoadUrl always uses apiUrl. Both go through showRequestResult,
 * which runs buildRequestResult on a worker thread and posts the reply back to the view.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteApi;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.WebViewBackstage;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.HttpClient2;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.util.WifiUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BeWebViewActivity extends Activity {

	private WebViewBackstage webView;
	private EditText testDomainEdit;

	private static JSONObject buildRequestResult(String domain) {
		// The sign is computed over the common params plus imei, mac and pid. The sign and test
		// entries are added after it, so neither is part of what is signed.
		HashMap params = RemoteApi.commonParams();
		params.put("imei", GlobalApplication.getInstance().getImei());
		params.put("mac", WifiUtils.getMacAddress());
		params.put("pid", "wvq");
		String sign = ApStateFactory.sign(params, AppConfig.keyThree);
		params.put("sign", sign);
		params.put("test", "y");
		HttpClient2 connection = new HttpClient2(domain);
		JSONObject j = null;
		try {
			String ret = connection.post(params);
			j = new JSONObject(ret);
		} catch (Exception e) {
			j = null;
		}
		return j;
	}

	/** Posts on a worker thread, as the network may not be used on the main one, and shows the reply there. */
	private void showRequestResult(final String domain) {
		new Thread() {
			@Override
			public void run() {
				final JSONObject ret = buildRequestResult(domain);
				webView.post(new Runnable() {
					@Override
					public void run() {
						WebViewBackstage.showResult(ret, webView);
					}
				});
			}
		}.start();
	}

	public void btnLoadTestUrl(View v) {
		String domain = testDomainEdit.getText().toString();
		if (StringUtils.isBlank(domain)) {
			domain = RemoteCalls.apiUrl();
		} else {
			// An http:// or https:// scheme is dropped; the request itself goes out over http.
			domain = domain.replaceFirst("(?i)^https?://", "");
			if (domain.endsWith("/")) {
				domain = domain.substring(0, domain.length() - 1);
			}
			if (domain.indexOf("/") == -1) {
				domain = "http://" + domain + "/wifiapi/fa.cmd";
			} else {
				domain = "http://" + domain;
			}
		}

		showRequestResult(domain);
	}

	public void btnLoadUrl(View v) {
		// Exceptions from apiUrl or from starting the thread are ignored, so the tap does nothing.
		try {
			String domain = RemoteCalls.apiUrl();
			showRequestResult(domain);
		} catch (Exception e) {

		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bewebview);
		webView = (WebViewBackstage) findViewById(R.id.act_bewebview_webview);
		webView.setDefaultClient();
		testDomainEdit = (EditText) findViewById(R.id.act_bewebview_testdomain);
	}
}
