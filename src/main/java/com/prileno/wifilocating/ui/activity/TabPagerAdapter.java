/*
 * Keeps a TabHost and a ViewPager in step and supplies the pager's fragments. addTab appends a
 * TabInfo, adds the tab with empty content and notifies the pager, so tab index and page index
 * stay aligned. Selecting a page moves the tab, and changing the tab moves the page. A
 * page-selection stat is sent once per readableId, with recommend reported at construction.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.ui.fragment.EmptyTabFactory;

import java.util.ArrayList;
import java.util.HashSet;

// applist的tab的标签控件
public final class TabPagerAdapter extends FragmentPagerAdapter implements
		OnPageChangeListener, TabHost.OnTabChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	// 统计相关的代码，HashSet记录已经统计过的标签
	private StatsReporter statsReporter;
	private HashSet<String> reportedTabIds;

	public TabPagerAdapter(FragmentActivity fragmentActivity, TabHost tabHost,
			ViewPager viewPager) {
		super(fragmentActivity.getSupportFragmentManager());
		this.context = fragmentActivity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		// The adapter wires itself into both widgets on construction, so addTab's
		// notifyDataSetChanged reaches a pager that is already attached.
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);

		// 统计相关
		statsReporter = new StatsReporter(
				fragmentActivity.getApplicationContext());
		reportedTabIds = new HashSet<String>();
		statsReporter.report(AppConfig.storeName, "sl", "re", "");
		// recommend is reported up front and marked as reported, so selecting that tab later sends
		// no second report.
		reportedTabIds.add("recommend");

	}
	//添加标签
	public final void addTab(TabHost.TabSpec tabSpec, Class<?> tabClass,
			Bundle tabArguments) {
		// Tab content is an empty factory view; what the user sees comes from the ViewPager's
		// fragments.
		tabSpec.setContent(new EmptyTabFactory(context));
		/*
		 * 把每个标签的相关信息设置到tabs集合中，Bundle是android中在不同的组件中传递数据的类，
		 * Bundle以key-value的形式存储数据。
		 */
		TabInfo tabInfo = new TabInfo(tabClass, tabArguments);
		tabs.add(tabInfo);
		tabHost.addTab(tabSpec);
		// Notifying after each add lets the attached pager pick up the new count from getCount.
		notifyDataSetChanged();
	}

	/**
	 * Left empty so the superclass never detaches fragments that scroll off; each created page
	 * stays attached.
	 */
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
	}

	public final int getCount() {
		return tabs.size();
	}

	/**
	 * FragmentPagerAdapter calls this only when its FragmentManager has no fragment tagged for
	 * this position yet.
	 */
	public final Fragment getItem(int position) {
		TabInfo tabInfo = tabs.get(position);
		// instantiate使Fragment实例与context,Bundle关联起来
		return Fragment.instantiate(this.context, tabInfo.tabClass.getName(),
				tabInfo.args);
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		TabWidget tabWidget = tabHost.getTabWidget();
		int oldFocusability = tabWidget.getDescendantFocusability();
		// Descendant focus is blocked while setCurrentTab runs and then restored, so the tab
		// widget's children cannot take focus during the switch.
		tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// setCurrentTab triggers onTabChanged, which sets the pager to the position it already
		// shows.
		tabHost.setCurrentTab(position);
		tabWidget.setDescendantFocusability(oldFocusability);

		TabInfo tabInfo = tabs.get(position);

		// Each readableId is reported once for the adapter's lifetime.
		if (!reportedTabIds.contains(tabInfo.args.get("readableId"))) {
			String readableId = (String) tabInfo.args.get("readableId");
			// Tag mapping: recommend to re, games to g, apps to app, any other id to store; e.g.
			// selecting apps the first time sends sl with app.
			String tabTag = readableId.equals("recommend") ? "re" : readableId
					.equals("games") ? "g" : readableId.equals("apps") ? "app"
					: "store";
			statsReporter.report(AppConfig.storeName, "sl", tabTag, "");
			reportedTabIds.add(readableId);
		}
	}

	public final void onTabChanged(String tabId) {
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}

}
