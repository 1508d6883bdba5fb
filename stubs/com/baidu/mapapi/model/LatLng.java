// Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLng (the SDK can't be had): a point in bd09ll coordinates.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
