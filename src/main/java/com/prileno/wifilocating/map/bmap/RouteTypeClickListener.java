/*
 * Handles taps on the bus, driving and walking route buttons of the nearby map screen. Each tap
 * clears the previous selection and selects the tapped button. It then stores the mode in the
 * static routeMode and starts a route search to the point held in the button's tag.
 */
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
                // Clearing first keeps just one route button selected.
                this.activity.clearRouteSelection();
                this.activity.busButton.setSelected(true);
                MapNearAPActivity.routeMode = RouteMode.Bus;
                // The destination is read from the tapped view's tag as a LatLng.
                this.activity.searchRoute((LatLng) v.getTag());
                return;
            case R.id.route_driving:
                this.activity.clearRouteSelection();
                this.activity.drivingButton.setSelected(true);
                MapNearAPActivity.routeMode = RouteMode.Driving;
                this.activity.searchRoute((LatLng) v.getTag());
                return;
            case R.id.route_walking:
                this.activity.clearRouteSelection();
                this.activity.walkingButton.setSelected(true);
                MapNearAPActivity.routeMode = RouteMode.Walking;
                this.activity.searchRoute((LatLng) v.getTag());
                return;
            // Taps on any other view id do nothing.
            default:
                return;
        }
    }
}
