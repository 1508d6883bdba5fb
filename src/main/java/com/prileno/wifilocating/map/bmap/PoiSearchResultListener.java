package com.prileno.wifilocating.map.bmap;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * poi search result listener, adds unseen named pois to the poi list
 */
final class PoiSearchResultListener implements OnGetPoiSearchResultListener {
    final APAddrModActivity activity;

    PoiSearchResultListener(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetPoiDetailResult(PoiDetailResult pdr) {
    }

    @Override
    public final void onGetPoiResult(PoiResult poiResult) {
        if (this.activity.destroyed || !this.activity.pageState.isState("poiNearbying")) {
            return;
        }

        SearchResult.ERRORNO err = null;
        if (poiResult != null) {
            err = poiResult.error;
        }
        if (err == SearchResult.ERRORNO.NO_ERROR) {

        }

        if (poiResult != null && poiResult.getAllPoi() != null) {
            List<PoiInfo> l = poiResult.getAllPoi();
            for (PoiInfo poi : l) {
                // Entries lacking either a name or an address are skipped.
                if (!TextUtils.isEmpty(poi.name) && !TextUtils.isEmpty(poi.address)) {
                    JSONObject poiJson = new JSONObject();
                    try {
                        // foundOwners is matched against ",,name,,", and each new name appends
                        // "name,,", so the text must start with ",," for the first name to be
                        // found. Example: ",,Cafe,,Park,," already contains Cafe and Park.
                        if (!this.activity.foundOwners.contains(",," + poi.name + ",,")) {
                            this.activity.foundOwners = this.activity.foundOwners + poi.name + ",,";
                            poiJson.put("name", poi.name);
                            poiJson.put("addr", poi.address);
                            this.activity.poiResults.put(poiJson);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
        // Results are shown even when the search failed or returned null, so the list as built so
        // far always appears.
        this.activity.searchNextKeyword();
    }
}
