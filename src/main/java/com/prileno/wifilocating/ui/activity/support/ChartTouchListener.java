/*
 * Lets only down and up touches fall through to the chart's own touch handling, so a tap still
 * becomes a click. Every other action, such as a move, is consumed before the chart sees it.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.MotionEvent;
import android.view.View;

final class ChartTouchListener implements View.OnTouchListener 
{
	final SpeedChart chart;
	ChartTouchListener(SpeedChart speedChart) {
		this.chart = speedChart;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
      // 按下和抬起不消费，让点击事件能触发；其余动作消费掉
      boolean consumed = false;
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
          break;
      default:
          consumed = true;
          break;
      }
      return consumed;
	}
}
