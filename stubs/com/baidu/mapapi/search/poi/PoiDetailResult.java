// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailResult (the SDK can't be had).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
