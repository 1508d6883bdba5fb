/*
 * Keeps a TabHost and a ViewPager in step and supplies the pager's fragments from registered tabs.
 * A tab change moves the pager, and a page selection moves the tab. The first time each tab's page
 * is selected, StatsReporter gets one event for it. Tabs are kept in a list whose order matches
 * the order in which tabs were added to the TabHost.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.prileno.wifilocating.adwords.StatsReporter;
import com.prileno.wifilocating.util.AppConfig;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 把viewPager 和 tabHost做链接.
 *
 */
public final class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
    TabHost.OnTabChangeListener {
    public TabPagerAdapter(FragmentManager fm, Context context, TabHost tabHost, ViewPager viewPager) {
        super(fm);
        this.context = context;
        this.tabHost = tabHost;
        this.viewPager = viewPager;

        // The constructor wires itself as the listener on both widgets and as the pager's adapter,
        // so no other setup is needed before addTab.
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);

        this.statistics = new StatsReporter(this.context);
        reportedTabs = new HashSet<String>();

        // 首页默认已上报
        String store = AppConfig.storeName;
        this.statistics.report(store, "sl", "re", "");

        reportedTabs.add("recommend");
    }

    public final void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The TabHost gets only empty placeholder content; the visible page comes from the pager.
        tabSpec.setContent(new EmptyTabFactory(this.context));
        TabInfo tabInfo = new TabInfo(clss, args);
        // The TabInfo is added before tabHost.addTab, so the adapter count already includes the
        // tab if adding it fires onTabChanged.
        tabs.add(tabInfo);
        tabHost.addTab(tabSpec);
        // The pager must be told that the count changed, or it rejects the mismatch on its next
        // layout.
        notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final Fragment getItem(int position) {
        TabInfo tabInfo = tabs.get(position);
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet; each
        // call makes a new instance from the stored class name and arguments.
        return Fragment.instantiate(context, tabInfo.fragmentClass.getName(), tabInfo.arguments);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        TabWidget tabWidget = this.tabHost.getTabWidget();
        // Blocking descendant focus while the tab switches stops the tab widget from taking focus
        // away from the pager. The old setting is restored right after.
        int oldFlags = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(oldFlags);
        TabInfo tabInfo = tabs.get(position);

        // 查看当前tabid是否已经上报过
        if (!this.reportedTabs.contains(tabInfo.arguments.get("readableId"))) {
            String tabId = (String) tabInfo.arguments.get("readableId");
            String tab = "";
            if (tabId.equals("recommend")) {
                tab = "re";
            } else if (tabId.equals("games")) {
                tab = "g";
            } else if (tabId.equals("apps")) {
                tab = "app";
            } else {
                // Any id other than recommend, games or apps is reported as "store". For example,
                // first selecting "games" sends "g", and later selections of it send nothing.
                tab = "store";
            }

            // 上报一下
            String store = AppConfig.storeName;
            this.statistics.report(store, "sl", tab, "");

            this.reportedTabs.add(tabId);
        }
    }

    @Override
    public final void onTabChanged(String tabId) {
        // This reads the current tab back from the TabHost; setCurrentTab in onPageSelected also
        // arrives here with the pager's own position.
        int position = tabHost.getCurrentTab();
        this.viewPager.setCurrentItem(position);
    }

    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    private final Context context;
    // 保存所有已经上报过的tab代码
    private HashSet<String> reportedTabs;
    private StatsReporter statistics;
    private final TabHost tabHost;
    private final ViewPager viewPager;
}
