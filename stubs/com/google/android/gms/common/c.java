// Stand-in for Google Play services' connection callbacks, under the short name the shrunk copy
// that map/google calls used (com.google.android.gms.common.c): a() = connected.
package com.google.android.gms.common;

public interface c {
    void a();
}
