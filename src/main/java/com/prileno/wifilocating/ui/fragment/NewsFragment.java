/*
 * Shows a web news feed inside a pull-to-refresh container, with a progress bar, an ad banner and
 * a Wi-Fi address banner above it. onCreateView builds a new web view, fetcher and container and
 * wires in listener objects that each receive this fragment. onResume decides whether to call
 * loadNews, which takes its URL from the linked-forward config and starts a simulated progress
 * animation when the fetcher accepts the request. A Wi-Fi state receiver is registered in onResume
 * and unregistered in onPause, and is never registered when the config pull type is 2. The
 * instance is retained across configuration changes, so lastLoadTime, the cached URL and
 * loadingCallback outlive the views.
 */
package com.prileno.wifilocating.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbebex.coop.utils.AdIds;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.LinkedForwardConf;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.activity.HomeActivity;
import com.prileno.wifilocating.ui.activity.support.ApAddressBannerLite;
import com.prileno.wifilocating.ui.activity.support.BannerAdController;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.ui.support.HttpFetcher;
import com.prileno.wifilocating.ui.support.LtPullToRefreshContainer;
import com.prileno.wifilocating.ui.support.NewsWebView;
import com.prileno.wifilocating.ui.support.ProgressListener;
import com.prileno.wifilocating.ui.support.ProgressSimulator;
import com.prileno.wifilocating.ui.support.RotateLoadingLayout;

public class NewsFragment extends Fragment implements ItemActionHandlerProvider {

	/**
	 * refreshInterval is in seconds, matching the seconds-based timestamps compared in onResume.
	 */
	public NewsFragment() {
		this.TAG = "NewsFragment";
		this.initialLoad = true;
		this.newsUrl = null;
		this.pullType = 0;
		this.refreshInterval = 300L;
		this.receiverRegistered = false;
		this.skipReceiver = false;
		this.simulatedProgress = 0;
		this.wifiIntentFilter = new IntentFilter();
		this.wifiIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
		// One receiver instance is created and reused for every register and unregister pair, so
		// unregisterReceiver always gets the object that was registered.
		this.wifiStateReceiver = new NewsReceiver(this);
	}

	private final String TAG;
	public static int instanceCount;
	private long lastLoadTime;
	boolean initialLoad;
	private String newsUrl;
	int pullType;
	NewsWebView newsWebView;
	private ProgressListener loadingCallback;
	ProgressBar progressBar;
	LtPullToRefreshContainer pullToRefreshContainer;
	private ActionBar actionBar;
	private WifiManager wifiManager;
	private BannerAdController adBanner;
	private View menuView;
	private RelativeLayout recommendLayout;
	private final long refreshInterval;
	private boolean receiverRegistered;
	private boolean skipReceiver;
	private final BroadcastReceiver wifiStateReceiver;
	int simulatedProgress;
	private final IntentFilter wifiIntentFilter;
	HttpFetcher requestLoader;
	String loadErrorUrl;
	ApAddressBannerLite addressBanner;

	/**
	 * Static helper that takes the fragment explicitly. Any action other than STATE_CHANGE is
	 * ignored. It needs addressBanner, so it may only run after onCreateView has built the banner.
	 */
	static void handleWifiIntent(NewsFragment fragment, Intent intent) {
		if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra("networkInfo");
			fragment.addressBanner.onNetworkChanged(networkInfo);
		}
	}

	/**
	 * Builds the URL once and caches it; later calls reuse it until the field is empty again.
	 * pullType is updated from the config only as a side effect of that rebuild.
	 */
	final String getNewsUrl() {
		if (TextUtils.isEmpty(this.newsUrl)) {
			LinkedForwardConf conf = ConfigHolder.getInstance(getActivity())
					.getManager().getConf(LinkedForwardConf.class);
			this.pullType = conf.getPullType();
			this.newsUrl = conf.getUrl() + RemoteCalls.appQueryString();
		}
		return this.newsUrl;
	}

	final void loadNews() {
		// The progress UI is reset only when the fetcher accepts the request. When startFetch
		// returns false, the bar and simulatedProgress keep their previous values.
		if (this.requestLoader.startFetch(getNewsUrl(),
				new NewsWebViewClient(this))) {
			this.progressBar.setProgress(0);
			this.progressBar.setVisibility(View.VISIBLE);
			// The simulator is bound before it starts so that it drives this bar and reports to
			// loadingCallback. loadingCallback is created in onCreateView, so loadNews must not
			// run before the view exists.
			ProgressSimulator.bind(this.progressBar, this.loadingCallback);
			this.simulatedProgress = 0;
			ProgressSimulator.start();
		}
	}

	@Override
	public final ItemActionHandler getActionHandler() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Creates the cookie sync singleton here because onStart later calls
		// CookieSyncManager.getInstance(), and onActivityCreated runs before onStart.
		CookieSyncManager.createInstance(getActivity().getApplicationContext());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 999 with result code 9 refreshes the address banner; every other pair
		// is ignored.
		switch (requestCode) {
		case 999:
			if (resultCode == 9) {
				this.addressBanner.refresh();
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Built in onAttach because getResources needs an attached activity. The resulting string
		// is a file URL under the bundled html assets folder.
		this.loadErrorUrl = ("file:///android_asset/html/"
				+ getResources().getString(
						R.string.newsfragment_loaderror));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because the instance is retained, onCreate runs once per instance, so lastLoadTime and
		// skipReceiver are set only once.
		setRetainInstance(true);
		this.lastLoadTime = (System.currentTimeMillis() / 1000);
		// Pull type 2 makes onResume and onPause skip the Wi-Fi receiver entirely, while they
		// still toggle receiverRegistered.
		this.skipReceiver = (ConfigHolder.getInstance(getActivity()).getManager().getConf(LinkedForwardConf.class).getPullType() == 2);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items already in the menu before this fragment's items are inflated.
		menu.clear();
		inflater.inflate(R.menu.menu_wifilist_more, menu);
		super.onCreateOptionsMenu(menu, inflater);
		this.menuView = MenuItemCompat.getActionView(menu
				.findItem(R.id.wifilist_recommend));
		this.recommendLayout = ((RelativeLayout) this.menuView
				.findViewById(R.id.menu_layout_wifilist_recommend));
		CoopFeatureFlags.showCoopView(getActivity(), this.recommendLayout,
				AdIds.banner_browser);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		this.wifiManager = ((WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE));
		this.progressBar = ((ProgressBar) v
				.findViewById(R.id.frag_news_progressbar));
		ViewGroup containerLayout = (ViewGroup) v
				.findViewById(R.id.frag_news_container);
		this.addressBanner = new ApAddressBannerLite(this, this.wifiManager,
				(ViewGroup) v.findViewById(R.id.frag_wifilist_address_layout));
		// A retained fragment can have its view rebuilt while the old web view still exists, so
		// that web view is destroyed before it is replaced.
		if (this.newsWebView != null) {
			this.newsWebView.destroy();
		}
		this.newsWebView = new NewsWebView(getActivity());
		this.newsWebView.setEvent(new NewsWebChromeClient(this));
		// The page calls these named JavaScript callbacks; onCompletedLatestNews runs
		// NewsRefreshRunnable and onLoading runs NewsNoopRunnable.
		this.newsWebView.setJsCallback("onCompletedLatestNews",
				new NewsRefreshRunnable(this));
		this.newsWebView.setJsCallback("onLoading",
				new NewsNoopRunnable(this));
		this.requestLoader = new HttpFetcher();
		this.pullToRefreshContainer = new LtPullToRefreshContainer(getActivity());
		this.pullToRefreshContainer.putContentView(this.newsWebView);
		this.pullToRefreshContainer.setHeaderLayout(new RotateLoadingLayout(getActivity()));
		this.pullToRefreshContainer.setEvent(new NewsScrollChecker(this));
		containerLayout.addView(this.pullToRefreshContainer);
		// Created once and kept across view rebuilds, because ProgressSimulator.bind receives this
		// same object on every load.
		if (this.loadingCallback == null) {
			this.loadingCallback = new NewsPageListener(this);
		}
		this.adBanner = new BannerAdController(getActivity(),
				v.findViewById(R.id.frag_news_ad_banner), AdIds.banner_news);
		return v;
	}

	@Override
	public void onDestroy() {
		// Wipes the web view's history, form data, cache and SSL choices, then removes session
		// cookies, so no browsing state remains once the fragment is gone.
		super.onDestroy();
		this.adBanner.hide();
		if (this.newsWebView != null) {
			this.newsWebView.clearHistory();
			this.newsWebView.clearFormData();
			this.newsWebView.clearCache(true);
			this.newsWebView.clearSslPreferences();
			this.newsWebView.destroy();
		}
		CookieManager.getInstance().removeSessionCookie();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	@SuppressLint({ "NewApi" })
	public void onPause() {
		// Exceptions from the web view's pause are swallowed, including a NullPointerException
		// when no web view was ever created.
		try {
			this.newsWebView.onPause();
		} catch (Exception ignored) {
		}
		super.onPause();
		// The flag is cleared even when skipReceiver blocked registration, which keeps it in step
		// with onResume.
		if (this.receiverRegistered) {
			this.receiverRegistered = false;
			if (!this.skipReceiver) {
				getActivity().unregisterReceiver(this.wifiStateReceiver);
			}
		}
	}

	@Override
	public void onResume() {
		// The title, options menu and reload happen only while the news tab is selected. The cast
		// requires the host activity to be a HomeActivity.
		if (((HomeActivity) getActivity()).getCurrentTabIndex() == HomeActivity.tabNews) {
			this.actionBar = ((ActionBarActivity) getActivity())
					.getSupportActionBar();
			View foundView = this.actionBar.getCustomView();
			TextView titleView = (TextView) foundView
					.findViewById(R.id.title_name);
			titleView.setText(R.string.activity_home_label_tabnews);
			this.actionBar.setCustomView(foundView);
			setHasOptionsMenu(true);
			long now = System.currentTimeMillis();

			now /= 1000L;
			// Reload after 300 seconds, on the first show, or when the service asked for it
			boolean shouldLoad = now - this.lastLoadTime >= this.refreshInterval;
			if (shouldLoad) {
				this.lastLoadTime = now;
			} else {
				if (this.initialLoad) {
					shouldLoad = true;
				} else {
					if (StickyService.scanEnabled) {
						// The flag is cleared before loading, so one request from the service
						// causes exactly one reload.
						StickyService.scanEnabled = false;
						shouldLoad = true;
					}
				}
			}
			if (shouldLoad) {
				loadNews();
			}
		}
		// The ad banner is shown whether or not the news tab is current.
		this.adBanner.show();
		super.onResume();
		if (!this.receiverRegistered) {
			this.receiverRegistered = true;
			if (!this.skipReceiver) {
				getActivity().registerReceiver(this.wifiStateReceiver,
						this.wifiIntentFilter);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			this.newsWebView.stopLoading();
			CookieSyncManager.getInstance().stopSync();
		} catch (Exception ignored) {
		}
	}
}
