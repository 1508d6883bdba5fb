package com.prileno.wifilocating.map.bmap;

import android.widget.Toast;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.prileno.wifilocating.R;

import java.util.List;

/**
 * Keeps the first planned route of any mode; a search that found no route ends with the route
 * error.
 */
final class RoutePlanResultListener implements OnGetRoutePlanResultListener {
    final MapNearAPActivity activity;

    RoutePlanResultListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetWalkingRouteResult(WalkingRouteResult result) {
        onRoute(result, result == null ? null : result.getRouteLines());
    }

    @Override
    public final void onGetTransitRouteResult(TransitRouteResult result) {
        onRoute(result, result == null ? null : result.getRouteLines());
    }

    @Override
    public final void onGetDrivingRouteResult(DrivingRouteResult result) {
        onRoute(result, result == null ? null : result.getRouteLines());
    }

    private void onRoute(SearchResult result, List<RouteLine> lines) {
        if (this.activity.baiduMap == null) {
            return;
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || lines == null || lines.isEmpty()) {
            this.activity.statusFlags.setState("poiErr");
            this.activity.showError(R.string.act_mapnearap_query_route_fail);
            Toast.makeText(this.activity, R.string.act_mapnearap_query_route_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.routeLine = lines.get(0);
        this.activity.statusFlags.setState("end");
        this.activity.showResultText(this.activity.getString(R.string.map_route));
    }
}
