/*
 * Background thread that waits 5 seconds and then fetches hot words only if four hours have passed
 * since the last recorded request; on success it records the time and posts a widget refresh
 * through the handler it was given, and an interrupt during the sleep ends it silently.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.content.Context;
import android.os.Handler;

final class RequestHotWordsThread extends Thread {
    final Context context;
    final Handler handler;


    RequestHotWordsThread(final Handler h, final Context c) {
        handler = h;
        context = c;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(5 * 1000);
            if (HotWordsCache.isRequestDue()) {//距离上次请求四小时以上、或者没取过, 都需要重新取
                if (HotWordsCache.fetchHotWords()) {
                    HotWordsCache.recordRequestTime();
                    handler.post(new UpdateWidgetTask(this));
                }
            }
        } catch (InterruptedException e) {

        }
    }

}
