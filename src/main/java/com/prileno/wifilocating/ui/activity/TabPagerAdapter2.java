/*
 * Keeps a TabHost and a ViewPager on the same index. The pager holds the real page views, while
 * each tab gets only empty placeholder content from EmptyTabFactory. addTab adds a view and a tab
 * together, so tab i and page i always refer to the same entry. Swiping calls onPageSelected,
 * which moves the tab; choosing a tab calls onTabChanged, which moves the pager. The constructor
 * registers both listeners and installs this adapter on the pager.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.prileno.wifilocating.ui.fragment.EmptyTabFactory;

import java.util.ArrayList;

public final class TabPagerAdapter2 
    extends PagerAdapter 
    implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener { 

    private final Context context; 
    private final ArrayList<View> views = new ArrayList<View>(); 
    private final TabHost tabHost; 
    private final ViewPager viewPager; 


    public TabPagerAdapter2(Activity activity, TabHost tabHost, ViewPager viewPager) { 
        super(); 
        context = activity; 
        this.tabHost = tabHost; 
        this.viewPager = viewPager; 

        this.tabHost.setOnTabChangedListener(this); 
        this.viewPager.setAdapter(this); 
        this.viewPager.setOnPageChangeListener(this); 
    } 

    public void addTab(TabHost.TabSpec tabSpec, View contentView) { 
        // The tab's own content is only a placeholder; contentView is shown through the pager
        // instead.
        tabSpec.setContent(new EmptyTabFactory(context)); 
        this.views.add(contentView); 
        this.tabHost.addTab(tabSpec); 

        // Must follow the list change so the pager's count matches views.
        notifyDataSetChanged(); //当要刷新界面时需联动更改adapter
    } 

    @Override 
    public int getCount() { 
        return this.views.size(); 
    } 

    @Override 
    public Object instantiateItem(ViewGroup container, int position) { 
        View view = this.views.get(position); 
        // With a null container or view nothing is added, but the view is still returned as the
        // page key; isViewFromObject then matches it by identity.
        if (container != null && view != null) { 
            ((ViewPager) container).addView(view); 
        } 
        return view; 
    } 

    /**
     * Views stay in the list after removal, so instantiateItem can add the same view again later.
     */
    @Override 
    public void destroyItem(ViewGroup container, int position, Object object) { //当滚动两个页面的时候，删除前面的view和初始化第3个view。
        ((ViewPager) container).removeView(this.views.get(position)); 
    } 

    @Override 
    public boolean isViewFromObject(View view, Object object) { 
        return view == object; 
    } 

    @Override //滚动状态改变是触发
    public void onPageScrollStateChanged(int state) { 

    } 

    @Override //页面滚动
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 

    } 

    @Override //页面被选中
    public void onPageSelected(int position) { 
        // 当不点击tab的情况下头部也会滑动。
        TabWidget widget = tabHost.getTabWidget();  
        int oldFocusability = widget.getDescendantFocusability();  
        // Blocking descendant focus while the tab switches keeps tab widgets from taking focus
        // during a swipe. The previous setting is restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);  
        tabHost.setCurrentTab(position);  
        widget.setDescendantFocusability(oldFocusability);  
    } 

    @Override //tab改变被触发
    public void onTabChanged(String str) {  
        //getCurrentTabTag 和viewPager自动切换的类型不匹配。
        int currentItem = tabHost.getCurrentTab();
        // Uses the tab's index rather than its tag, because pages are addressed by position.
        this.viewPager.setCurrentItem(currentItem); 
    } 

}
