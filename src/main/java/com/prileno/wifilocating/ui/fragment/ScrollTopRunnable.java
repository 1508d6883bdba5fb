/*
 * Posted by ListHandler.scrollToTop to put the fragment's list back at its first item, flush with
 * the top. Any exception from getting or moving the list is ignored.
 */
package com.prileno.wifilocating.ui.fragment;

/**
 * 控制ListView
 */
final class ScrollTopRunnable implements Runnable {
    ScrollTopRunnable(ListHandler handler) {
        parent = handler;
    }

    /**
     * listView顶部
     */
    @Override
    public final void run() {
        try {
            parent.owner.getListView().setSelectionFromTop(0, 0);
        } catch (Exception e) {
            // 忽略滚动时的异常
        }
    }

    final ListHandler parent;
}
