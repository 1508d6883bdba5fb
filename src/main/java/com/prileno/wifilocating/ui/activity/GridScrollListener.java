/*
 * Asks the fragment to load more when a scroll comes to rest near the end of the grid.
 */
package com.prileno.wifilocating.ui.activity;

import android.widget.AbsListView;

final class GridScrollListener implements AbsListView.OnScrollListener {
	final AppWallTabItemFragment_HOnly fragment;
	int lastVisibleIndex = 0;
	
	GridScrollListener(AppWallTabItemFragment_HOnly fragment) {
		this.fragment = fragment;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Loads when the last visible position has not gone back since the drag began and is
			// within two rows of the end. For example, with 30 items and 3 columns, it needs a
			// last visible position of at least 23.
			if(view.getLastVisiblePosition() >= lastVisibleIndex &&
					view.getLastVisiblePosition() >= (view.getCount() - 1 - fragment.columnCount * 2)
					) {
				// 滚动到底部，加载下一页数据
				fragment.loadMoreIfIdle();
			}
		}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// Remembers where the drag began, so scrolling back up does not trigger a load.
			lastVisibleIndex = view.getLastVisiblePosition();
		}
	}
}
