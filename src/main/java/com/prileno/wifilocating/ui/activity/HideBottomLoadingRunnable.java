package com.prileno.wifilocating.ui.activity;

/**
 * Hides the footer of an app-wall tab, posted 2 s after the "no more" notice.
 */
final class HideBottomLoadingRunnable implements Runnable {
	final AppWallTabItemFragment fragment;
	final AppWallTabItemFragment_HOnly fragmentHOnly;

	HideBottomLoadingRunnable(AppWallTabItemFragment fragment) {
		this.fragment = fragment;
		this.fragmentHOnly = null;
	}

	HideBottomLoadingRunnable(AppWallTabItemFragment_HOnly fragment) {
		this.fragment = null;
		this.fragmentHOnly = fragment;
	}

	@Override
	public final void run() {
		if (fragmentHOnly != null) {
			fragmentHOnly.hideBottomLoading();
		} else {
			fragment.hideBottomLoading();
		}
	}
}
