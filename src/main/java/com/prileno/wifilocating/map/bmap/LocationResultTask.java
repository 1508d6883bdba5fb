package com.prileno.wifilocating.map.bmap;

import android.text.TextUtils;

import com.baidu.location.BDLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * location result handling
 */
final class LocationResultTask implements Runnable {
    final LocationResultPoster poster;
    final Object location;

    LocationResultTask(LocationResultPoster poster, Object location) {
        this.poster = poster;
        this.location = location;
    }

    @Override
    public final void run() {
        try {
            // Results that arrive after the screen is finished or locating was cancelled are
            // dropped, so a late callback cannot overwrite state or touch a dead activity.
            if (this.poster.activity.finished || this.poster.activity.locCancelled) {
                return;
            }

            APAddrModActivity.cancelTimeouts();
            this.poster.activity.stateTracker.logEvent("locEnd");
            // Any payload that is not a BDLocation, null included, counts as a failed locate: the
            // spinner is cleared and the list is emptied rather than left stale.
            if (!(this.location instanceof BDLocation)) {
                APAddrModActivity.resetLocating(this.poster.activity);
                this.poster.activity.poiList = new JSONArray();
                this.poster.activity.refreshPoiList();
                return;
            }

            BDLocation bdLoc = (BDLocation) this.location;
            this.poster.activity.addrStr = bdLoc.getAddrStr();
            this.poster.activity.latStr = String.valueOf(bdLoc.getLatitude());
            this.poster.activity.lngStr = String.valueOf(bdLoc.getLongitude());
            this.poster.activity.addrHolder.setAddr(this.poster.activity.addrStr);
            this.poster.activity.addrHolder.setLat(this.poster.activity.latStr);
            this.poster.activity.addrHolder.setLng(this.poster.activity.lngStr);

            // With no address string there is nothing to prefill, so this is handled like a
            // failure, although the coordinates were already stored above.
            if (TextUtils.isEmpty(this.poster.activity.addrStr)) {
                APAddrModActivity.resetLocating(this.poster.activity);
                APAddrModActivity apAddrModActivity = this.poster.activity;
                apAddrModActivity.poiList = new JSONArray();
                this.poster.activity.refreshPoiList();
                return;
            }

            // Points of interest that came with the fix are used directly; only when none came is
            // a separate search started, and that search fills the list later.
            if (bdLoc.hasPoi()) {
                try {
                    JSONObject poiResult = new JSONObject(bdLoc.getPoi());
                    // If the payload does not parse, poiList keeps its previous contents and is
                    // still redrawn.
                    this.poster.activity.poiList = poiResult.getJSONArray("p");
                } catch (JSONException e) {
                }
                this.poster.activity.refreshPoiList();
            } else {
                this.poster.activity.requestPoiSearch();
            }
            APAddrModActivity.resetLocating(this.poster.activity);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
