// Stand-in for Google Play services' LocationClient, under the short name map/google calls
// (com.google.android.gms.location.c): a() = connect, b() = disconnect, a(request, listener) =
// request updates. Play services are not on this machine, so it never connects: connect reports
// the failure, and the code's own Baidu path runs.
package com.google.android.gms.location;

import android.content.Context;

public final class c {
    private final com.google.android.gms.common.c connectionCallbacks;
    private final com.google.android.gms.common.d failedListener;

    public c(Context context, com.google.android.gms.common.c connectionCallbacks,
            com.google.android.gms.common.d failedListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    /** connect */
    public void a() {
        if (failedListener != null) {
            failedListener.b();
        }
    }

    /** disconnect */
    public void b() {
    }

    /** request location updates; never connected, so no fix comes */
    public void a(LocationRequest request, d listener) {
    }
}
