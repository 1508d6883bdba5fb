/*
 * Decides when the news web view may be pulled to refresh and what a refresh then does.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.support.RefreshCallback;

final class NewsScrollChecker implements RefreshCallback {
	final NewsFragment fragment;

	NewsScrollChecker(NewsFragment newsfragment) {
		super();
		fragment = newsfragment;
	}

	@Override
	public final boolean canRefresh() {
		return fragment.newsWebView.getScrollY() <= 0;
	}

	@Override
	public final void onRefresh() {
		// The page script runs only when initialLoad is false and pullType is 1 or 2; for example
		// pullType 0, or initialLoad true, falls through to loadNews.
		if (!fragment.initialLoad) {
			switch (fragment.pullType) {
			default:
				break;

			case 1:
			case 2:
				fragment.newsWebView.runScript("androidInterface.moreLatestNews();");
				return;
			}
		}
		fragment.loadNews();
	}
}
