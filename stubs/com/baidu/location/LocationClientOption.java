// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK can't be had): keeps the options set.
package com.baidu.location;

public class LocationClientOption {
    private String addrType;
    private String coorType;
    private int scanSpan;
    private boolean cacheDisabled;
    private int poiNumber;
    private float poiDistance;
    private boolean poiExtraInfo;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
