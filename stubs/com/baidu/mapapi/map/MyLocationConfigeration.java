// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfigeration (the SDK's own
// spelling; the SDK can't be had): how the user's position layer is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfigeration {
    public enum LocationMode {
        NORMAL
    }

    final LocationMode mode;
    final boolean showDirection;
    final BitmapDescriptor icon;

    public MyLocationConfigeration(LocationMode mode, boolean showDirection, BitmapDescriptor icon) {
        this.mode = mode;
        this.showDirection = showDirection;
        this.icon = icon;
    }
}
