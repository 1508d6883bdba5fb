/*
 * Click handler for the overlay's close icon. It detaches the shared floating view, nulls the
 * reference that showWarnningWindow checks, and records the same close statistic as the back key.
 */
package com.prileno.wifilocating.receiver;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class CloseClickListener implements View.OnClickListener {
    final InstallEventListener outer;
    final String packageName;

    CloseClickListener(InstallEventListener outer, String packageName) {
        this.outer = outer;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        outer.outer.windowManager.removeView(outer.outer.floatView);
        outer.outer.floatView = null;
        StatRecorder.getInstance().recordFunctionUse("s731c_" + packageName);
    }

}
