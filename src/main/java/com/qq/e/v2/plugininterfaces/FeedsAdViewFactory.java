/*
 * Declares a factory hook that builds a FeedsADDelegate from an activity, app id, placement id and
 * listener.
 */
package com.qq.e.v2.plugininterfaces;

import android.app.Activity;

import com.qq.e.feeds.FeedsAD.FeedsADListener;
import com.qq.e.feeds.FeedsADDelegate;

public interface FeedsAdViewFactory {
	
	FeedsADDelegate createFeedsADDelegate(Activity activity, String appId,
			String placementId, FeedsADListener adListener);
}
