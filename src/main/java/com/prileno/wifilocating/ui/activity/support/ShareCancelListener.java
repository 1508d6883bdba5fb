package com.prileno.wifilocating.ui.activity.support;

import android.content.DialogInterface;

/**
 * Marks the share as cancelled so that the pending callback exits early.
 */
final class ShareCancelListener implements android.content.DialogInterface.OnCancelListener {
    final ShareHelper owner;

    ShareCancelListener(ShareHelper sharehelper) {
        super();
        owner = sharehelper;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.cancelled = true;
    }
}
