// Helper of the Baidu search SDK stand-ins (the SDK can't be had): searches need the Baidu servers,
// so every search is accepted and answered later, on the main thread, with "no result".
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

public final class NoResultPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private NoResultPoster() {
    }

    public static void post(Runnable answer) {
        handler.post(answer);
    }
}
