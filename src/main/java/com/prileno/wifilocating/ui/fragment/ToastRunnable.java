/*
 * Carries one message from ListHandler.showToast to the handler's thread and shows it there as a
 * short toast.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.support.Toaster;

/**
 * 显示一个Toast
 */
final class ToastRunnable implements Runnable {
    ToastRunnable(ListHandler handler, String message) {
        this.parent = handler;
        this.message = message;
    }

    /**
     * 显示Toast, 由showToast触发
     */
    @Override
    public final void run() {
        Toaster.showShort(this.message);
    }

    final ListHandler parent;
    final String message;
}
