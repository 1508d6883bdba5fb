/*
 * Stand-in for the entry class of the com.prileno.woa sign-in SDK (not available): only the member
 * the app calls. Sign-in is a service that can't be had here, so init only keeps the context.
 */
package com.prileno.woa.android;

import android.content.Context;

public final class WoaSdk {
    private static Context context;

    private WoaSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
