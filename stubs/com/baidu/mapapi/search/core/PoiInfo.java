// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.PoiInfo (the SDK can't be had): one point of interest.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
