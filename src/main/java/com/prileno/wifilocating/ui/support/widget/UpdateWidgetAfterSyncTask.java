/*
 * Runnable posted from a sync thread that asks AppWidgetProviderUtils to broadcast widget update
 * actions using that thread's context.
 */
package com.prileno.wifilocating.ui.support.widget;

final class UpdateWidgetAfterSyncTask implements Runnable {
    final SyncHotWordsThread thread;

    UpdateWidgetAfterSyncTask(final SyncHotWordsThread t) {
        thread = t;
    }

    @Override
    public final void run() {
        AppWidgetProviderUtils.broadcastActions(thread.context);
    }
}
