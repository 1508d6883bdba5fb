package com.prileno.wifilocating.ui.support;

/**
 * Runs a script posted from the JS bridge thread in the auto-login view on the main thread.
 */
final class PostedStringTask implements Runnable {
    final AutoLoginWebView view;
    final String value;

    PostedStringTask(AutoLoginWebView view, String value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        view.loadUrl("javascript:" + value);
    }
}
