/*
 * Touch listener on the ad view that reports a click, with the click id, to the ad's listener on
 * each down event.
 */
package com.elbebex.coop.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ContainerTouchListener implements View.OnTouchListener {
    final ContainerSizeTask task;

    ContainerTouchListener(ContainerSizeTask task) {
        this.task = task;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Handle container View touch event.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 响应用户触屏事件，通知点击。
                if (task.ad.listener != null) {
                    task.ad.listener.onClick(task.ad.getAdId(1));
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;

    }

}
