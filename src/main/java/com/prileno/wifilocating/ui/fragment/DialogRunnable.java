/*
 * Shows one fragment dialog by id on the ListHandler's thread; ListHandler.showDialog posts this
 * runnable.
 */
package com.prileno.wifilocating.ui.fragment;

/**
 * 创建以及显示一个对话框.
 */
final class DialogRunnable implements Runnable {
    DialogRunnable(ListHandler handler, int id) {
        this.parent = handler;
        this.dialogId = id;
    }

    /**
     * 创建一个新的对话框, 由showDialog触发
     */
    @Override
    public final void run() {
        try {
            WifiListFragment.showDialog(parent.owner, dialogId);
        } catch (Exception e) {
            // A failure to show is passed to WifiListFragment.resetDialogState instead of escaping
            // into the handler's looper.
            WifiListFragment.resetDialogState(parent.owner);
        }
    }

    final ListHandler parent;
    final int dialogId;
}
