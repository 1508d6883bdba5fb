/*
 * MapListener that MapManager gives its GoogleLocator, keeping only a manager reference.
 */
package com.prileno.wifilocating.map;

final class MapManagerCallback implements MapListener {
    final MapManager manager;

    MapManagerCallback(MapManager manager) {
        this.manager = manager;
    }
}
