// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (the SDK can't be had): where an address lies.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
