/*
 * Runnable posted after a successful interval-checked fetch, broadcasting widget update actions
 * with the request thread's context.
 */
package com.prileno.wifilocating.ui.support.widget;

final class UpdateWidgetTask implements Runnable {
    final RequestHotWordsThread thread;

    UpdateWidgetTask(final RequestHotWordsThread t) {
        thread = t;
    }

    @Override
    public final void run() {
        AppWidgetProviderUtils.broadcastActions(thread.context);
    }
}
