/*
 * Shows an image that turns as the layout is pulled and spins while loading. The constructor
 * inflates the layout, takes its first child as the image, and sets up a matrix for the pull
 * rotation and a repeating animation for loading. onPull updates the matrix, while startLoading
 * and stopLoading start and clear the animation.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.prileno.wifilocating.R;

/**
 * Loading layout that shows a rotating image.
 */
public class RotateLoadingLayout extends LoadingLayout {

	private final String LOG_TAG = "RotateLoadingLayout";

	private final ImageView arrowImage;
	private Drawable arrowDrawable;
	private final Animation rotateAnimation;
	private final Matrix rotateMatrix;

	private float centerX;
	private float centerY;

	private int viewHeight;

	public RotateLoadingLayout(Context context) {
		super(context);
		ViewGroup giflayout = (ViewGroup) inflate(context,
				R.layout.view_rotate_loading, null);
		arrowImage = (ImageView) giflayout.getChildAt(0);
		addView(giflayout);

		arrowDrawable = arrowImage.getDrawable();
		
		// The pull rotation pivots on the drawable's centre in its own pixels, since the MATRIX
		// scale type draws it through the image matrix, which starts as identity.
		centerX = Math.round(arrowDrawable.getIntrinsicWidth() / 2f);
		centerY = Math.round(arrowDrawable.getIntrinsicHeight() / 2f);
		arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
		rotateMatrix = new Matrix();
		arrowImage.setImageMatrix(rotateMatrix);

		// Two full turns every 1200 ms at constant speed, restarting without end until stopLoading
		// clears it.
		rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public final void startLoading() {
		arrowImage.startAnimation(rotateAnimation);
	}
	
	@Override
	public final void onPull(int scrollY) {
		// The height is read on the first pull that finds a positive size, then kept.
		if (viewHeight <= 0) {
			viewHeight = getHeight();
		}
		// Only negative scrolls turn the image: scrollY -50 with height 100 gives 50 / 100 * 90 =
		// 45 degrees, and any positive scrollY gives 0.
		float angle = (float) Math.abs(Math.round(Math.min(scrollY, 0) / 1.0f)) / viewHeight * 90;
		rotateMatrix.setRotate(angle, centerX, centerY);
		arrowImage.setImageMatrix(rotateMatrix);
	}

	@Override
	public final void stopLoading() {
		arrowImage.clearAnimation();
	}

}
