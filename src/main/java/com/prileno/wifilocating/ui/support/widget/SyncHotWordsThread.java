/*
 * Background thread that waits 5 seconds and then fetches without checking the interval, recording
 * the time only on success; it posts a widget refresh either way, so the widget redraws from the
 * cache or the defaults.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.content.Context;
import android.os.Handler;

final class SyncHotWordsThread extends Thread {
    final Context context;
    final Handler handler;


    SyncHotWordsThread(final Handler h, final Context c) {
        handler = h;
        context = c;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(5 * 1000);
            if (HotWordsCache.fetchHotWords()) {
                HotWordsCache.recordRequestTime();
            }
            // Posted even when the fetch failed.
            handler.post(new UpdateWidgetAfterSyncTask(this));
        } catch (InterruptedException e) {

        }
    }

}
