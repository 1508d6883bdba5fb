/*
 * Vertical container with a header above a content frame; dragging the content down can trigger a
 * refresh. onInterceptTouchEvent claims a gesture once shouldPull sees a suitable downward move,
 * and onTouchEvent then scrolls the container with the finger, revealing the header that sits
 * hidden behind a negative top padding. On release a Scroller either settles with the header
 * showing and fires onRefresh, or hides it again. computeScroll drives that animation only while
 * isScrollingBack is set, and completeRefresh animates back to zero.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 下拉刷新容器
 */
public class LtPullToRefreshContainer extends LinearLayout {
	/** 内容区域 */
	private FrameLayout contentFrame = null;
	/** 下拉区域布局 */
	private LoadingLayout headerLayout = null;
	/** 头部高度 */
	private int headerHeight;
	/** 最后一次触摸位置 */
	private float lastTouchX;
	private float lastTouchY;
	/** 回滚 */
	private boolean isScrollingBack = false;
	/** 正在下拉 */
	private boolean isDragging = false;
	
	// 触摸误差，判断是否可以开始拖动
	private int touchSlop;
	// 滚动效果器
	private Scroller scroller;

	private final String tag = "PullToRefreshListView";
	// 外部调用接口
	private RefreshCallback eventListener;

	public LtPullToRefreshContainer(Context context) {
		super(context);
		init(context);
	}

	public LtPullToRefreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 * @param context 上下文
	 */
	private void init(Context context) {
		// 垂直排列，顶部对齐
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.TOP);
		// 宽高都填满
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
				));

		this.scroller = new Scroller(this.getContext());
		// 触摸滑动时误差
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 内容区域
		this.contentFrame = new FrameLayout(context);
		this.contentFrame.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
				));
		this.addView(this.contentFrame);
	}

	/**
	 * Needs a callback that allows refreshing. With a touch slop of 16, a move of dy 30 and dx 10
	 * starts a pull; dy 30 with dx 40, or any upward move, does not.
	 */
	private boolean shouldPull(float currentTouchX, float currentTouchY) {
		// 此页需要支持下拉刷新
		if(this.eventListener != null && this.eventListener.canRefresh()) {
			float dy = currentTouchY - this.lastTouchY;
			float adv = Math.abs(dy);
			float adx = Math.abs(currentTouchX - this.lastTouchX);
			// 是下拉，且滑动超过了误差，且是上下滑动
			return dy > 0 && adv > this.touchSlop && adv > adx;
		}

		return false;
	}

	public final void completeRefresh() {
		// If the header height is still unknown it is measured now and the header hidden with a
		// negative top padding. The scroller then animates from its last Y back to 0 over 1200 ms.
		this.isScrollingBack = true;
		if (this.headerHeight <= 0) {
			this.headerHeight = this.headerLayout.getHeight();
			this.setPadding(0, -this.headerHeight, 0, 0);
		}
		this.scroller.startScroll(0, this.scroller.getCurrY(), 0, -this.scroller.getCurrY(), 1200);
		this.headerLayout.onRefreshComplete();
        this.invalidate();
	}

	public final void setHeaderLayout(LoadingLayout headerLayout) {
		this.headerLayout = headerLayout;

		// With two children the old header sits at index 0 and is removed; the new header always
		// goes in above the content frame.
		if(this.getChildCount() >= 2) {
			this.removeViewAt(0);
		}
		this.addView(this.headerLayout, 0);
		this.post(new RefreshRunnable(this));
	}

	@Override
	public void computeScroll() {
		if(this.isScrollingBack) {
			// Each frame applies the scroller's next position and invalidates again until the
			// animation finishes.
			if(!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
				this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
				this.invalidate();
			}
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		int eventAction = e.getAction();
		float currentTouchX = e.getX();
		float currentTouchY = e.getY();

		switch(eventAction) {
		// 手指按下事件
		case MotionEvent.ACTION_DOWN:
			this.lastTouchX = currentTouchX;
			this.lastTouchY = currentTouchY;
			this.isDragging = false;
			break;
		// 手指移动事件
		case MotionEvent.ACTION_MOVE:
			if(!this.isDragging && this.shouldPull(currentTouchX, currentTouchY)) {
				// Clearing isScrollingBack stops computeScroll from moving the view while the
				// finger controls it.
				this.isDragging = true;
				this.isScrollingBack = false;
			}
			break;
		default:
			break;
		}

		// 如果正在拖动，则拦截事件，由容器处理后续消息
		return this.isDragging;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		int eventAction = e.getAction();
		float currentTouchX = e.getX();
		float currentTouchY = e.getY();

		switch(eventAction) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchX = currentTouchX;
			this.lastTouchY = currentTouchY;
			
			// 准备工作都在拦截事件时完成了
			return true;
		case MotionEvent.ACTION_MOVE:
			if (this.isDragging) {
				// The offset follows the finger pixel for pixel: dragging 25 px down moves scrollY
				// from -10 to -35. onPull receives the value from before this move.
				int dy = (int) (currentTouchY - this.lastTouchY);
				this.lastTouchX = currentTouchX;
				this.lastTouchY = currentTouchY;
				int tx = this.getScrollX();
				int ty = this.getScrollY();
				// 位移过程是百分百与手指位置对应的
				this.scrollTo(tx, ty - dy);
				// 告诉UI事件
				this.headerLayout.onPull(ty);
			} else {
				if (this.shouldPull(currentTouchX, currentTouchY)) {
					this.isDragging = true;
				} else {
					// A move that is not a pull is left unhandled.
					return false;
				}
			}
			
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int scrollY = this.getScrollY();
			// 准备回滚
			this.isScrollingBack = true;
			// 拉出的头部高度大于可隐藏的高度，下拉状态超过了顶部可隐藏的高度
			if (-scrollY > this.headerHeight) {
				// Pulled past the header: settle at -headerHeight in 500 ms and start refreshing.
				// With headerHeight 120 and scrollY -200, it scrolls by 80 to -120.
				this.scroller.startScroll(0, scrollY, 0, -scrollY - this.headerHeight, 500);
				this.invalidate();
				// 头部可见，准备刷新中状态
				if(this.eventListener != null) {
					this.eventListener.onRefresh();
				}
				this.headerLayout.onRefreshing();
			} else {
				// 回滚隐藏头部
				this.scroller.startScroll(0, scrollY, 0, -scrollY, 1000);
				this.invalidate();
			}
			break;
		default:
			break;
		}
		
		// 消耗事件
		if(this.isDragging) {
			// Up, cancel and other actions end the drag here; down and move returned earlier.
			this.isDragging = false;
		}
		return true;
	}

	/**
	 * 放置待下拉刷新的内容控件
	 * @param content 内容
	 */
	public void putContentView(View content) {
		// Holds one content view; a new one replaces the previous.
		this.contentFrame.removeAllViews();
		this.contentFrame.addView(content);
	}

	/**
	 * 设置事件监听器
	 * @param callback 事件回调
	 */
	public void setEvent(RefreshCallback callback) {
		this.eventListener = callback;
	}
}
