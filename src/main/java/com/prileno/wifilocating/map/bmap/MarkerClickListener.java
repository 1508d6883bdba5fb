package com.prileno.wifilocating.map.bmap;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.prileno.wifilocating.R;

import org.json.JSONObject;

/**
 * A tap on an access point marker shows its details in the popup above it; the popup's route
 * button keeps the marker's position for the route bar. The marker extras name the type list and
 * the index of the item in markersByType; the user's own position marker has no extras and is
 * ignored.
 */
final class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MapNearAPActivity activity;

    MarkerClickListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        Bundle extras = marker.getExtraInfo();
        if (extras == null || !extras.containsKey(MapNearAPActivity.TITLE_KEY)) {
            return false;
        }
        String type = extras.getString(MapNearAPActivity.TITLE_KEY);
        int index = extras.getInt(MapNearAPActivity.INDEX_KEY);
        JSONObject item = this.activity.markersByType.get(type).get(index);
        this.activity.showApInfo(item);
        this.activity.dialogView.findViewById(R.id.map_nearby_dialog_route).setTag(marker.getPosition());
        this.activity.dialogView.setVisibility(View.VISIBLE);
        this.activity.baiduMap.showInfoWindow(new InfoWindow(this.activity.dialogView, marker.getPosition(), 0));
        return true;
    }
}
