// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.RouteLine (the SDK can't be had): one planned route.
package com.baidu.mapapi.search.core;

public class RouteLine {
}
