/*
 * Map providers, each carrying the one-letter code that MapManager.getMapTypeCode returns.
 */
package com.prileno.wifilocating.map;

/**
 * 类描述 地图类型
 */
public enum MapType {
    Baidu("b"), Google("g");

    private String code = "";

    MapType(String code) {
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }
}
