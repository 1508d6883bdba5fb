// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCoder (the SDK can't be
// had): takes the request and answers with no result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.NoResultPoster;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean geocode(GeoCodeOption option) {
        NoResultPoster.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(new GeoCodeResult());
                }
            }
        });
        return true;
    }
}
