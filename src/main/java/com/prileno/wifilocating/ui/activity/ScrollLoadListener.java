package com.prileno.wifilocating.ui.activity;

import android.widget.AbsListView;

// 滚动加载
final class ScrollLoadListener implements AbsListView.OnScrollListener {
	final AppWallTabItemFragment fragment;
	int lastScrollPosition;

	ScrollLoadListener(AppWallTabItemFragment fragment) {
		this.fragment = fragment;
		lastScrollPosition = 0;
	}

	public final void onScroll(AbsListView abs, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * State 1 records the last visible row. State 0 loads more when the list has not scrolled back
	 * and is near the end.
	 */
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int currentLastPosition = view.getLastVisiblePosition();
			// The threshold is the count minus 1 minus twice columns. For example, a count of
			// 42 with 1 header needs last position 39 or more.
			if (currentLastPosition >= lastScrollPosition
					&& currentLastPosition >= view.getCount() - 1
							- fragment.columns * 2)
				fragment.loadMore();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			lastScrollPosition = view.getLastVisiblePosition();
		}
	}
}
