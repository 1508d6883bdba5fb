package com.prileno.wifilocating.ui.support;

/**
 * Starts a LoadingView's frame animation once the view is attached and laid out.
 */
final class AnimationStarter implements Runnable {
	final LoadingView view;

	AnimationStarter(LoadingView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.animation.start();
	}
}
