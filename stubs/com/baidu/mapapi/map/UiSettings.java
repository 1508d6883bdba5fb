// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings (the SDK can't be had): keeps the gesture settings.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean zoomGestures = true;
    boolean overlookingGestures = true;
    boolean rotateGestures = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
