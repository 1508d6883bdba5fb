package com.prileno.wifilocating.ui.support;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a keyword once its exit animation ends; the layout removes hidden keywords on its next
 * change.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	final KeywordsFlowFrameLayout layout;
	final View child;

	AnimationEndListener(KeywordsFlowFrameLayout layout, View child) {
		this.layout = layout;
		this.child = child;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		child.setVisibility(View.GONE);
	}
}
