/*
 * Records when LogViewWin's menu popup closes by storing the current time in the owner's
 * lastTapTime.
 */
package com.prileno.wifilocating.ui.support;

import android.widget.PopupWindow;

final class LogWinDismissListener implements PopupWindow.OnDismissListener {
    
    final LogViewWin owner;
    
    LogWinDismissListener(LogViewWin owner) {
        this.owner = owner;
    }
    
    public final void onDismiss() {
        owner.lastTapTime = System.currentTimeMillis();
    }
}
