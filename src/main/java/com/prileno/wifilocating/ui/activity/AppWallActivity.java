/*
 * Builds a three-tab app store screen: a TabHost and a ViewPager are joined through
 * TabPagerAdapter, and each tab gets an inflated indicator plus an argument bundle naming its
 * store and tab id, which AppWallTabItemFragment reads back. onCreate may also schedule a screen
 * ad, then marks that config as shown. A banner is shown in onResume and hidden in onDestroy. A
 * progress listener on the download registry keeps the downloading-count badge current; it is
 * registered in onCreate and removed in onDestroy.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elbebex.coop.utils.AdIds;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.ToolBoxScreenAdConf;
import com.elbebex.wifilocating.common.config.ToolboxTabRandomConf;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.download.ProgressListener;
import com.prileno.wifilocating.ui.activity.support.BannerAdController;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.util.AppConfig;

import java.util.Random;

/**
 * 应用推荐Activity
 */
public class AppWallActivity extends FragmentActivity {
	private static final String TAG = AppWallActivity.class.getSimpleName();
	private TabHost tabHost;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private TabPagerAdapter pagerAdapter;
	private AdPackageRegistry registry;
	TextView downCountHint;

	/**
	 * banner广告控制器
	 */
	private BannerAdController bannerAdController;

	/**
	 * runOnUiThread lets progress callbacks call this from any thread while the TextView is still
	 * touched only on the UI thread.
	 */
	final void updateDownCount(int downCount) {
		runOnUiThread(new BadgeUpdateRunnable(this, downCount));
	}

	private ProgressListener progressListener = new AppWallProgressListener(this);

	/**
	 * The inflater is created on first use and reused for later tabs. The bundle keys "readableId"
	 * and "storeId" must match the keys the fragment reads in onActivityCreated.
	 */
	private void addTab(String storeName, String tabId, int nameResId) {
		TabHost.TabSpec tab = tabHost.newTabSpec(tabId);
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		RelativeLayout tabIndicator = (RelativeLayout) inflater.inflate(R.layout.act_apps_widget, null);
		TextView tabName = (TextView) tabIndicator.findViewById(R.id.app_tv_title);
		tabName.setText(getString(nameResId));
		tab.setIndicator(tabIndicator);

		Bundle args = new Bundle();
		args.putString("readableId", tabId);
		args.putString("storeId", storeName);

		pagerAdapter.addTab(tab, AppWallTabItemFragment.class, args);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apps_wall);
		bannerAdController = new BannerAdController(this, findViewById(R.id.ll_ad), AdIds.banner_bbx);
		ToolBoxScreenAdConf conf = ConfigHolder.getInstance(getApplicationContext()).getManager()
				.getConf(ToolBoxScreenAdConf.class);
		// Posting to a new Handler runs the ad runnable after onCreate returns. The view is
		// counted as "gdpv" plus the ad id.
		if (conf.needShowAd()) {
			new Handler().post(new StartAdActivityRunnable(this));
			conf.setHasShow();
			StatRecorder.getInstance().recordFunctionUse("gdpv" + conf.getAdAppinfo().getAdId());
		}
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any tab is added when the TabHost is found by id instead of
		// hosted by a TabActivity.
		tabHost.setup();
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(this, tabHost, viewPager);

		// The recommend tab always uses AppConfig.storeName. Only the games and apps tabs switch
		// to "store-04" when the flag is on.
		String secondaryStore = AppConfig.storeName;
		if (CoopFeatureFlags.isBbxSecondStoreEnabled()) {
			secondaryStore = "store-04";
		}

		// 推荐
		addTab(AppConfig.storeName, "recommend", R.string.app_wall_tit_recom);
		// 游戏
		addTab(secondaryStore, "games", R.string.app_wall_tit_game);
		// 应用
		addTab(secondaryStore, "apps", R.string.app_wall_tit_apps);

		Button btnDownload = (Button) findViewById(R.id.btnDownload);
		btnDownload.setOnClickListener(new DownloadManagerClickListener(this));

		registry = AdPackageRegistry.getInstance(getApplicationContext());
		downCountHint = (TextView) findViewById(R.id.downCountHint);
		// Seeds the badge with the current count before the listener is added, so it is correct
		// before the first progress event.
		updateDownCount(registry.getDownloadingTasks().size());
		registry.addProgressListener(progressListener);
		ToolboxTabRandomConf topRandConf = ConfigHolder.getInstance(getApplicationContext()).getManager()
				.getConf(ToolboxTabRandomConf.class);
		// The show count is bumped on every create. With the border setting, nextInt(2)+1 gives 1
		// or 2, so only games or apps is chosen and never recommend. Otherwise nextInt(3) may pick
		// any of the three tabs.
		topRandConf.incrementShowCount();
		if (topRandConf.needRandom()) {
			int currentTab = 0;
			if (topRandConf.isBorder()) {
				currentTab = new Random().nextInt(2) + 1;
			} else {
				currentTab = new Random().nextInt(3);
			}
			tabHost.setCurrentTab(currentTab);
		}
	}

	@Override
	protected void onDestroy() {
		bannerAdController.hide();
		super.onDestroy();
		// The registry is assigned late in onCreate, so it may still be null here.
		if (registry != null) {
			registry.removeProgressListener(progressListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bannerAdController.show();
	}
}
