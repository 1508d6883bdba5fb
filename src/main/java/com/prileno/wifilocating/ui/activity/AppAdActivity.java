package com.prileno.wifilocating.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.PageState;
import com.prileno.wifilocating.util.WifiUtils;

/**
 * Shows the ad page whose address the starting intent carries as its data. AdWebViewClient falls
 * back to the bundled page when the ad page fails and then shows the blank view. Without a network
 * a dialog says so first; AppAdDismissListener closes it.
 */
public class AppAdActivity extends ActionBarActivity {
	PageState pageState = new PageState();
	boolean webLoaded;
	WebView webView;
	View loadingView;
	View blankView;
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_app_ad);
		if (getIntent().getData() == null) {
			finish();
			return;
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_ad_title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		webView = (WebView) findViewById(R.id.webView);
		loadingView = findViewById(R.id.loadingView);
		blankView = findViewById(R.id.blankView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setWebChromeClient(new AdWebChromeClient(this));
		if (!WifiUtils.isNetworkConnected()) {
			dialog = new AlertDialog.Builder(this).setMessage(R.string.app_toast_check_wifi)
					.setPositiveButton(R.string.btn_ok, new AppAdDismissListener(this)).create();
			dialog.show();
		}
		webLoaded = false;
		pageState.setState("loading");
		webView.loadUrl(getIntent().getDataString());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
