// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMapOptions (the SDK can't be had): keeps the options set.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean zoomControlsEnabled = true;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }
}
