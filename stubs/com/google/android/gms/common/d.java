// Stand-in for Google Play services' connection-failed listener, under the short name map/google
// calls (com.google.android.gms.common.d): b() = connection failed.
package com.google.android.gms.common;

public interface d {
    void b();
}
