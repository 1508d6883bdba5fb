package com.prileno.wifilocating.ui.support;

import android.widget.ScrollView;

/**
 * Scrolls the host dialog's scroll view to the bottom.
 */
final class ScrollToBottomTask implements Runnable {

    /**
     * Constructor accepting the host as param.
     *
     * @param host the dialog whose scroll view is scrolled.
     */
    ScrollToBottomTask(AutoConnectDialog host) {
        this.host = host;
    }

    private final AutoConnectDialog host;

    /**
     * Implementation from <code>Runnable</code> interface.
     */
    @Override
    public void run() {
        // FOCUS_DOWN scrolls to the end of the content.
        host.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
