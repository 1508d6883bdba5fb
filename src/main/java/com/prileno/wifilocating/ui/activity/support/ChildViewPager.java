package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager placed inside a scrolling list (the app-store banner). It keeps the gesture from the
 * parent while a finger is down, and reports a tap without a drag as a single touch on the
 * current page.
 */
public class ChildViewPager extends ViewPager {
	private ProgressListener singleTouchListener;
	private float downX;
	private float downY;
	private final int touchSlop;

	public ChildViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The listener gets the index of the page that was tapped.
	 */
	public void setOnSingleTouchListener(ProgressListener listener) {
		singleTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
					&& singleTouchListener != null) {
				singleTouchListener.onProgress(getCurrentItem());
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
