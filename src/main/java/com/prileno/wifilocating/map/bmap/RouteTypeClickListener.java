package com.prileno.wifilocating.map.bmap;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.prileno.wifilocating.R;

final class RouteTypeClickListener implements View.OnClickListener {
    final MapNearAPActivity activity;

    RouteTypeClickListener(MapNearAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.route_bus:
                MapNearAPActivity.resetRouteViews(this.activity);
                this.activity.busView.setSelected(true);
                MapNearAPActivity.routeMode = RouteMode.Bus;
                // Each route button stores its destination LatLng in the view tag; the mode is set
                // before the route is planned.
                MapNearAPActivity.planRoute(activity, (LatLng) v.getTag());
                return;
            case R.id.route_driving:
                MapNearAPActivity.resetRouteViews(this.activity);
                this.activity.drivingView.setSelected(true);
                MapNearAPActivity.routeMode = RouteMode.Driving;
                MapNearAPActivity.planRoute(activity, (LatLng) v.getTag());
                return;
            case R.id.route_walking:
                MapNearAPActivity.resetRouteViews(this.activity);
                this.activity.walkingView.setSelected(true);
                MapNearAPActivity.routeMode = RouteMode.Walking;
                MapNearAPActivity.planRoute(activity, (LatLng) v.getTag());
                return;
            default:
                return;
        }
    }
}
