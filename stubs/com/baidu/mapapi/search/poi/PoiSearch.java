// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch (the SDK can't be
// had): takes the request and answers with no result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.NoResultPoster;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        NoResultPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult());
                }
            }
        });
        return true;
    }
}
