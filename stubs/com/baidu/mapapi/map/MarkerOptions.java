// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions (the SDK can't be had): what a marker is made of.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    float anchorX = 0.5f;
    float anchorY = 1.0f;
    BitmapDescriptor icon;
    LatLng position;
    Bundle extraInfo;

    public MarkerOptions anchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
}
