/*
 * Clears the pause button's Boolean click lock. PauseButtonClickListener posts it with a delay so
 * that the button accepts clicks again afterwards.
 */
package com.prileno.wifilocating.ui.activity;

/**
 * View点击后的恢复
 *
 */
final class ClickResetRunnable implements Runnable {
    final PauseButtonClickListener parent;

    ClickResetRunnable(PauseButtonClickListener pauseButtonClickListener) {
        parent = pauseButtonClickListener;
    }
    
    @Override
    public final void run() {
        parent.button.setTag(false);
    }
}
