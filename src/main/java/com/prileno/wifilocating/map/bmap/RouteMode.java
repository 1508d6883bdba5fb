package com.prileno.wifilocating.map.bmap;

/**
 * How a route to an access point is planned.
 */
public enum RouteMode {
    Walking, Driving, Bus
}
