/*
 * A frame that hosts the inflated tip layout as a window overlay and lets the user drag it around.
 * On a down touch it records where the finger sits inside the view. Each move or up then moves the
 * window so that this spot stays under the finger. WeixinToastManager supplies the window manager
 * and layout params, and sets listener to a WeixinToastCallback.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prileno.wifilocating.R;

final class DragFloatView extends FrameLayout 
{
	final WeixinToastManager manager;

	/** 窗口管理器 */
	WindowManager windowManager = null;
	/** 窗口的布局参数 */
	private WindowManager.LayoutParams layoutParams = null;
	private float rawX, rawY;
	private float touchOffsetX, touchOffsetY;
	private int statusBarHeight;
	WeixinToastListener listener;

	/**
	 * wm and params must be the same objects later passed to addView, because updatePosition
	 * changes params and hands them back to updateViewLayout.
	 */
	public DragFloatView(WeixinToastManager manager, Context context, WindowManager wm, WindowManager.LayoutParams params) {
		super(context);
		this.manager = manager;
		View view = LayoutInflater.from(context).inflate(R.layout.follow_weixin_tip, null);
        view.findViewById(R.id.weixin_float_dlg_btn_copy).setOnClickListener(new ClipboardCopyListener(this, context));
        view.findViewById(R.id.weixin_float_dlg_btn_colse).setOnClickListener(new DismissClickListener(this));
		this.addView(view);
		statusBarHeight = getStatusBarHeight();
		windowManager = wm;
		layoutParams = params;
	}
	
	/**
	 * 触摸移动时，动态更新View的坐标
	 */
	private void updatePosition() {
		// Example: the finger is at raw 300, 500, the status bar is 50, and the down touch was 20,
		// 10 inside the view. Then x = 300 - 20 = 280, and y = 450 - 10 = 440.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * 获取状态栏的高度
	 */
	private int getStatusBarHeight() {
		// Looks up the internal status_bar_height dimension id by reflection and converts it to
		// pixels. If any step fails, it logs the error and returns 0, so drag positions are then
		// not shifted for the status bar.
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, height = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			height = getContext().getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return height;
	}

	/**
	 * @param listener
	 *            The listener to set.
	 */
	public final void setListener(WeixinToastListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		// Raw coordinates are measured from the top of the screen, so the status bar height is
		// taken off y before it is used as the window's y.
		rawY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;

		case MotionEvent.ACTION_UP:
			updatePosition();
			// The offsets are cleared when the gesture ends; the next down sets them again before
			// any move uses them.
			touchOffsetY = touchOffsetX = 0;
			break;
		}
		// Returning true for every action keeps the rest of the gesture, including moves and the
		// up, coming to this view.
		return true;
	}
}
