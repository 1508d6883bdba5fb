/*
 * Cancel listener for a MoreFragment dialog that interrupts the stored thread when the dialog is
 * cancelled. What then stops depends on how that thread reacts to the interrupt.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class InterruptOnCancelListener implements DialogInterface.OnCancelListener {

    final MoreFragment owner;
    final Thread thread;

    InterruptOnCancelListener(MoreFragment moreFragment, Thread thread) {
        owner = moreFragment;
        this.thread = thread;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        thread.interrupt();
    }
}
