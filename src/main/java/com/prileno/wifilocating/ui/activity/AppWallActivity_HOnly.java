package com.prileno.wifilocating.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.DownloadManagerService;
import com.prileno.wifilocating.download.ProgressListener;

/**
 * 应用推荐Activity（store-02）：推荐、游戏、应用三个标签，每个是一个AppWallTabItemFragment_HOnly，
 * 下载管理按钮上显示下载中的任务数
 */
public class AppWallActivity_HOnly extends FragmentActivity {
	TextView badgeView;
	private TabHost tabHost;
	private TabPagerAdapter pagerAdapter;
	private DownloadManagerService registry;
	private ProgressListener progressListener = new HOnlyProgressListener(this);

	final void updateBadge(int count) {
		runOnUiThread(new HOnlyBadgeUpdateRunnable(this, count));
	}

	private void addTab(String tabId, int nameResId) {
		TabHost.TabSpec tab = tabHost.newTabSpec(tabId);
		RelativeLayout tabIndicator = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_apps_widget, null);
		((TextView) tabIndicator.findViewById(R.id.app_tv_title)).setText(getString(nameResId));
		tab.setIndicator(tabIndicator);
		Bundle args = new Bundle();
		args.putString("readableId", tabId);
		pagerAdapter.addTab(tab, AppWallTabItemFragment_HOnly.class, args);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apps_wall);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		pagerAdapter = new TabPagerAdapter(this, tabHost, (ViewPager) findViewById(R.id.pager));
		addTab("recommend", R.string.app_wall_tit_recom);
		addTab("games", R.string.app_wall_tit_game);
		addTab("apps", R.string.app_wall_tit_apps);
		findViewById(R.id.btnDownload).setOnClickListener(new DownloadManagerClickListener(this));
		badgeView = (TextView) findViewById(R.id.downCountHint);
		registry = DownloadManagerService.getInstance(getApplicationContext());
		updateBadge(registry.getDownloadingTasks().size());
		registry.addProgressListener(progressListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		registry.removeProgressListener(progressListener);
	}
}
