/*
 * Dialog button handler that cancels MoreFragment.checkTask with mayInterruptIfRunning set to
 * true, then closes the dialog it came from.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class CancelTaskClickListener implements DialogInterface.OnClickListener {
    CancelTaskClickListener(MoreFragment moreFragment) {
        owner = moreFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.checkTask.cancel(true);
        dialog.dismiss();
    }

    final MoreFragment owner;
}
