/*
 * Back-key handler for the install warning overlay: it removes the shared floating view from the
 * window manager, clears the reference so a later warning can be shown again, and records a close
 * statistic.
 */
package com.prileno.wifilocating.receiver;

import android.view.KeyEvent;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.support.BackPressListener;

final class BackKeyListener implements BackPressListener {
    final InstallEventListener outer;
    final String packageName;

    BackKeyListener(InstallEventListener outer, String packageName) {
        this.outer = outer;
        this.packageName = packageName;
    }

    @Override
    public final void onBackPressed(KeyEvent event) {
        outer.outer.windowManager.removeView(outer.outer.floatView);
        outer.outer.floatView = null;
        StatRecorder.getInstance().recordFunctionUse("s731c_" + packageName);
    }

}
