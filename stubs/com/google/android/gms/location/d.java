// Stand-in for Google Play services' location listener, under the short name map/google calls
// (com.google.android.gms.location.d): a(Location) = new fix.
package com.google.android.gms.location;

import android.location.Location;

public interface d {
    void a(Location location);
}
