/*
 * Runs list-screen UI work (scrolling, dialogs, toasts) by posting small runnables to this
 * handler. It also guards the portal dialog against showing twice, using the fragment's
 * portalPromptShowing flag.
 */
package com.prileno.wifilocating.ui.fragment;

import android.os.Handler;

import com.prileno.wifilocating.util.StringUtils;

/**
 * 处理列表界面操作的Handler
 */
final class ListHandler extends Handler {
    /**
     * With no Looper argument, the handler binds to the looper of the thread that constructs it,
     * and every runnable posted here runs there.
     */
    ListHandler(WifiListFragment fragment) {
        owner = fragment;
    }

    /**
     * 滚动到顶部
     */
    protected final void scrollToTop() {
        post(new ScrollTopRunnable(this));
    }

    /**
     * 展示一个对话框
     */
    protected final void showDialog(int id) {
        // The flag is set before posting, so a second DIALOG_PORTAL request is dropped until
        // something clears portalPromptShowing.
        if (id == WifiListFragment.DIALOG_PORTAL) {
            // 对话框 DIALOG_PORTAL 已在显示时不重复弹出
            if (owner.portalPromptShowing) {
                return;
            }

            owner.portalPromptShowing = true;
        }

        post(new DialogRunnable(this, id));
    }

    /**
     * 显示一个弹框
     */
    protected final void showToast(String message) {
        // A message that StringUtils.isNotEmpty rejects is dropped without posting anything.
        if (!StringUtils.isNotEmpty(message)) {
            return;
        }

        post(new ToastRunnable(this, message));
    }

    final WifiListFragment owner;
}
