/*
 * Confirm action that interrupts the stored thread, then returns whatever BaseAction.onConfirm
 * returns.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.support.BaseAction;

final class InterruptingCancelTask extends BaseAction {
    InterruptingCancelTask(MoreFragment moreFragment, Thread thread) {
        owner = moreFragment;
        this.thread = thread;
    }

    @Override
    public final boolean onConfirm() {
        thread.interrupt();
        return super.onConfirm();
    }

    final MoreFragment owner;
    final Thread thread;
}
