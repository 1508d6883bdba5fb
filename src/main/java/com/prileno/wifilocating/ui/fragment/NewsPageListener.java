package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.support.ProgressListener;

/**
 * Stores the latest progress value on the fragment as simulatedProgress.
 */
final class NewsPageListener extends ProgressListener {
	final NewsFragment fragment;

	NewsPageListener(NewsFragment newsfragment) {
		super();
		fragment = newsfragment;
	}

	@Override
	public final void onProgress(int progress) {
		fragment.simulatedProgress = progress;
	}
}
