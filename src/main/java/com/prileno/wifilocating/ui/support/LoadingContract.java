package com.prileno.wifilocating.ui.support;

/**
 * Header of a pull-to-refresh container. While refreshing the header runs its loading animation;
 * once the refresh completes it stops.
 */
public interface LoadingContract {

	void startLoading();

	void stopLoading();

	/**
	 * Called while the content is pulled, with the container's scrollY (negative when pulled
	 * down).
	 */
	void onPull(int scrollY);

	default void onRefreshing() {
		startLoading();
	}

	default void onRefreshComplete() {
		stopLoading();
	}
}
