/*
 * Pages over a fixed list of prebuilt banner views. A view is added to the container only when it
 * has no parent, and destroyItem removes nothing. Views therefore stay attached once shown and are
 * reused as they are.
 */
package com.prileno.wifilocating.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class BannerPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	
	public BannerPagerAdapter(ArrayList<View> views){
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return this.views.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = this.views.get(position);
		if (null != container && null != view && view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object object) {
		// Pages are the views themselves, so identity matches a page to its object.
		return arg0 == object;
	}  
}
