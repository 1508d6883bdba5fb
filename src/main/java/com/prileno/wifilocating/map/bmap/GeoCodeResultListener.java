package com.prileno.wifilocating.map.bmap;

import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.prileno.wifilocating.R;

/**
 * Moves the map to the geocoded address and queries the access points around it; a search that
 * found nothing ends with the key search error.
 */
final class GeoCodeResultListener implements OnGetGeoCoderResultListener {
    final MapNearAPActivity activity;

    GeoCodeResultListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetGeoCodeResult(GeoCodeResult result) {
        if (this.activity.baiduMap == null) {
            return;
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
            this.activity.statusFlags.setState("poiErr");
            this.activity.showError(R.string.act_mapnearap_query_keysearch_fail);
            Toast.makeText(this.activity, R.string.act_mapnearap_query_keysearch_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.statusFlags.setState("poiEnd");
        this.activity.targetLocation = result.getLocation();
        this.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(this.activity.targetLocation));
        this.activity.queryNearby(this.activity.targetLocation);
    }
}
