/*
 * A list view that, at each touch down, sets the pressed-row selector drawable by the touched
 * row's place, so the first, last, only and middle rows each get their own corner shape. It only
 * swaps the selector and returns the superclass result, so touch interception stays as ListView
 * decides.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prileno.wifilocating.R;

/**
 * 
 * 设置列表圆角class
 * 
 * 
 */
public class RoundCornerListView extends ListView {

	/**
	 * 构造函数
	 * @param context
	 */
	public RoundCornerListView(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RoundCornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public RoundCornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 实现上下圆角，中间直线
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// A touch outside any row gives INVALID_POSITION and leaves the selector as it was.
			int itemnum = pointToPosition(x, y);

			if (itemnum == AdapterView.INVALID_POSITION)
				break;
			else {
				// 第一项内容为空时，第二项按第一项处理
				if (itemnum == 0
						|| (itemnum == 1 && TextUtils.isEmpty(getItemAtPosition(0)
								.toString()))) {

					// With one row, or two rows where the first row's text is empty, the touched
					// first row is also the last and gets the shape rounded at both ends.
					if (itemnum == (getAdapter().getCount() - 1)) {
						// 只有一项的时候的背景
						setSelector(R.drawable.round_corner_listview_oneitem);
					} else {
						// 第一项时的背景
						setSelector(R.drawable.round_corner_listview_top);// round_corner_listview_top.xml
					}
				} else if (itemnum == getAdapter().getCount() - 1) {
					// 最后一项是的背景
					setSelector(R.drawable.round_corner_listview_bottom);
				} else {
					// 中间项的背景
					setSelector(R.drawable.round_corner_listview_middleitem);
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
