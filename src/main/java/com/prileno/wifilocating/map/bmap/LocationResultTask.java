/*
 * Applies a location result to the address edit screen on the UI thread, but only while the page
 * is in the locating state. A result that is not a BDLocation, or a fix without address text, ends
 * with an empty poi list. Otherwise the address and coordinates go into the activity and its
 * apRecord. The poi list then comes from the fix's own poi payload when it has one, or from a
 * separate poi search when it does not.
 */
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
    final LocatingCallback poster;
    final Object location;

    LocationResultTask(LocatingCallback poster, Object location) {
        this.poster = poster;
        this.location = location;
    }

    @Override
    public final void run() {
        try {
            // This check drops results that arrive after a timeout has moved the page to locErr or
            // after an earlier result has already been applied.
            if (this.poster.activity.destroyed || !this.poster.activity.pageState.isState("locating")) {
                return;
            }

            // Bumping the sequence makes the pending LocateTimeoutThread for this request do
            // nothing when it wakes.
            APAddrModActivity.bumpRequestSeq();
            this.poster.activity.pageState.setState("locEnd");
            // A null result also fails this test, so a failed request is shown as an empty result
            // list.
            if (!(this.location instanceof BDLocation)) {
                this.poster.activity.locationDone = true;
                this.poster.activity.poiResults = new JSONArray();
                this.poster.activity.showSearchResults();
                return;
            }

            BDLocation bdLoc = (BDLocation) this.location;
            this.poster.activity.addrStr = bdLoc.getAddrStr();
            // Coordinates are stored as strings, so 39.915 becomes "39.915".
            this.poster.activity.latitude = String.valueOf(bdLoc.getLatitude());
            this.poster.activity.longitude = String.valueOf(bdLoc.getLongitude());
            this.poster.activity.apRecord.setAddress(this.poster.activity.addrStr);
            this.poster.activity.apRecord.setLati(this.poster.activity.latitude);
            this.poster.activity.apRecord.setLongi(this.poster.activity.longitude);

            // By this point the coordinates are already saved to apRecord, even when the address
            // turns out to be empty.
            if (TextUtils.isEmpty(this.poster.activity.addrStr)) {
                this.poster.activity.locationDone = true;
                this.poster.activity.poiResults = new JSONArray();
                this.poster.activity.showSearchResults();
                return;
            }

            // The poi payload is a JSON object, and its "p" array becomes the result list
            // unchanged.
            if (bdLoc.hasPoi()) {
                try {
                    JSONObject poiResult = new JSONObject(bdLoc.getPoi());
                    // If the payload does not parse, poiResults is emptied before the list is
                    // redrawn.
                    this.poster.activity.poiResults = poiResult.getJSONArray("p");
                } catch (JSONException e) {
                    this.poster.activity.poiResults = new JSONArray();
                }
                this.poster.activity.showSearchResults();
            } else {
                // Without a poi payload, the poi search takes over producing and showing the list.
                this.poster.activity.startPoiSearch();
            }
            // locationDone is set after either branch. An exception thrown earlier leaves it
            // unset.
            this.poster.activity.locationDone = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
