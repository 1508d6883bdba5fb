/*
 * ScrollView that takes a touch stream away from its children only when both its own intercept
 * logic and a GestureDetector agree, and that draws no fading edges.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 
 * 只有当 ScrollView 自身要拦截且手势检测器也认可时，才拦截触摸事件
 * */
public class CustomScrollView extends ScrollView {
    /**
     * The detector sees only events for which super already wants to intercept.
     */
    private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));  // 手势检测

    public CustomScrollView(Context context) {
        super(context);
        setFadingEdgeLength(0);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent aMotionEvent) {
        if (super.onInterceptTouchEvent(aMotionEvent)) {
            // When the detector returns false, the event is left to the child views even though
            // the ScrollView would have taken it.
            return gestureDetector.onTouchEvent(aMotionEvent);  // 将接收的事件交由 gestureDetector 进行处理
        }
        return false;
    }
}
