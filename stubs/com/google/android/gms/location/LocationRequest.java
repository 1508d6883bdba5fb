// Stand-in for Google Play services' LocationRequest, with the short builder names map/google calls
// (a() = create, the others set options). It holds nothing, since the client never connects.
package com.google.android.gms.location;

public final class LocationRequest {
    public static LocationRequest a() {
        return new LocationRequest();
    }

    public LocationRequest b() {
        return this;
    }

    public LocationRequest c() {
        return this;
    }

    public LocationRequest d() {
        return this;
    }
}
