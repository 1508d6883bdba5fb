/*
 * Linear layout that draws its children in reverse order, so earlier children paint over later
 * ones where they overlap.
 */
package com.android.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomScreenLinearLayout extends LinearLayout{

	public CustomScreenLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Without this flag the framework ignores getChildDrawingOrder, so every constructor sets
		// it.
		setChildrenDrawingOrderEnabled(true);
	}

	public CustomScreenLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}

	public CustomScreenLinearLayout(Context context) {
		super(context);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawingPosition) {
		// Reverses the index: with 3 children, drawing position 0 returns child 2, 1 returns 1 and
		// 2 returns 0, so child 0 is drawn last and sits on top.
		return childCount - drawingPosition - 1;
	}

}
