/*
 * Applies a poi search result on the UI thread while the page is in the poiSearching state. A null
 * result shows a no-owner toast and closes the screen. A BDLocation result has its poi payload
 * rebuilt as a list of name and address entries, and the list is redrawn even when it is empty.
 */
package com.prileno.wifilocating.map.bmap;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.prileno.wifilocating.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI task for poi result
 */
final class PoiResultTask implements Runnable {
    final PoiResultPoster poster;
    final Object result;

    PoiResultTask(PoiResultPoster poster, Object result) {
        this.poster = poster;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            if (this.poster.activity.destroyed) {
                return;
            }
            // Results that arrive after a timeout or an earlier result find a different state and
            // are dropped.
            if (!this.poster.activity.pageState.isState("poiSearching")) {
                return;
            }

            // Bumping the sequence turns the waiting poiSearch timeout into a no-op.
            APAddrModActivity.bumpRequestSeq();
            this.poster.activity.pageState.setState("poiSearchEnd");
            if (this.result == null) {
                Toast.makeText(this.poster.activity, R.string.act_bmap_apaddr_owner_no_found, Toast.LENGTH_SHORT).show();
                this.poster.activity.finish();
            } else if (this.result instanceof BDLocation) {
                BDLocation loc = (BDLocation) this.result;
                // The list is reset before parsing, so a fix without pois shows an empty list.
                this.poster.activity.poiResults = new JSONArray();
                if (loc.hasPoi()) {
                    try {
                        JSONObject poiResult = new JSONObject(loc.getPoi());
                        JSONArray pois = poiResult.getJSONArray("p");
                        int count = pois.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject poi = pois.optJSONObject(i);
                            // Only name and addr are kept, and missing ones become empty strings
                            // through optString.
                            JSONObject entry = new JSONObject();
                            entry.put("name", poi.optString("name"));
                            entry.put("addr", poi.optString("addr"));
                            this.poster.activity.poiResults.put(entry);
                        }
                    } catch (JSONException e) {
                        // On a parse error, the entries added so far stay in the list.
                        e.printStackTrace();
                    }
                }
                this.poster.activity.showSearchResults();
            }
        } catch (Exception e2) {
        }
    }
}
