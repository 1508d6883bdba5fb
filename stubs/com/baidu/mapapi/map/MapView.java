// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (the SDK can't be had): an empty
// view holding a BaiduMap that keeps what the code puts on it and draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View {
    private BaiduMap map = new BaiduMap();

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }
}
