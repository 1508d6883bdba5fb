/*
 * Shows one web page named by the launching intent's data URI, and finishes at once when the
 * intent or URI is missing. The page loads in an LtWebView wrapped in an LtPullToRefreshContainer
 * with a rotating header, added to the layout's container. ProgressSimulator drives the progress
 * bar through webProgressListener. The back key walks the page history before leaving, and
 * onDestroy stops cookie syncing and destroys the view.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.LtPullToRefreshContainer;
import com.prileno.wifilocating.ui.support.LtWebView;
import com.prileno.wifilocating.ui.support.ProgressSimulator;
import com.prileno.wifilocating.ui.support.ProgressListener;
import com.prileno.wifilocating.ui.support.RotateLoadingLayout;

public class MyWebViewActivity extends ActionBarActivity {

	private ActionBar actionBar;

	LtWebView webView;
	ProgressBar progressBar;
	LtPullToRefreshContainer refreshContainer;
	int simulatedProgress=0;

	ProgressListener webProgressListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=this.getIntent();

		if(intent==null){
			this.finish();
			return ;
		}

		Uri uri=intent.getData();
		if(uri==null){
			this.finish();
			return ;
		}

		this.setContentView(R.layout.fragment_news);

		actionBar=getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayHomeAsUpEnabled(true);

		progressBar = (ProgressBar) findViewById(R.id.frag_news_progressbar);

		ViewGroup parent=(ViewGroup)findViewById(R.id.frag_news_container);

		// Created only when still null, so an existing listener is kept.
		if(webProgressListener==null)
			webProgressListener=new MyWebViewScrollListener(this);

		webView=new LtWebView(this);
		webView.setEvent(new MyWebViewProgressListener(this));

		refreshContainer=new LtPullToRefreshContainer(this);
		refreshContainer.putContentView(webView);
		refreshContainer.setHeaderLayout(new RotateLoadingLayout(this));
		refreshContainer.setEvent(new MyWebViewRefreshListener(this));
		parent.addView(refreshContainer);

		webView.setBrowserClass(MyWebViewActivity.class);
		ProgressSimulator.bind(progressBar, webProgressListener);
		String url = uri.toString();
		// wkb://<url> (hot words, keyword search, widgets) carries the page's URL after the prefix
		if (url.startsWith("wkb://")) {
			// Only the prefix is removed; any other URI is loaded unchanged.
			url = url.substring("wkb://".length());
		}
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// webView is null when onCreate finished early because the intent or URI was missing.
		if(webView!=null) {
			CookieSyncManager.getInstance().stopSync();
			webView.destroy();
		}

		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// With no history the case falls through to default, so the base class handles back
			// and closes the screen.
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			// The up button closes the page without walking back through its history.
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
