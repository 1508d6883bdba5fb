package com.prileno.wifilocating.model;

import java.io.Serializable;

/**
 * The address known for one access point: where it is (lati, longi, address), who runs it (owner),
 * the kind of site (siteType, a numeric index into the address types) and how the address was
 * last edited. Passed between screens as a Serializable extra.
 */
public final class AddressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String ssid;
    private final String bssid;
    private String address;
    private String lati;
    private String longi;
    private final String siteType;
    private String owner;
    private final String phoneNum;
    private String addressEditType = "";

    public AddressEntity(String ssid, String bssid, String address, String lati, String longi,
            String siteType, String owner, String phoneNum) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.address = address;
        this.lati = lati;
        this.longi = longi;
        this.siteType = siteType;
        this.owner = owner;
        this.phoneNum = phoneNum;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getBssid() {
        return bssid;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getLati() {
        return lati;
    }

    public final void setLati(String lati) {
        this.lati = lati;
    }

    public final String getLongi() {
        return longi;
    }

    public final void setLongi(String longi) {
        this.longi = longi;
    }

    public final String getSiteType() {
        return siteType;
    }

    public final String getOwner() {
        return owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getPhoneNum() {
        return phoneNum;
    }

    public final String getAddressEditType() {
        return addressEditType;
    }

    public final void setAddressEditType(String addressEditType) {
        this.addressEditType = addressEditType;
    }
}
