package com.prileno.wifilocating.map.bmap;

/**
 * What the nearby map searches around: the located position, a point given by latitude and
 * longitude (the map centre on refresh) or a geocoded address. The mode is static in
 * MapNearAPActivity, so its point and changed flag outlive one activity instance.
 */
public enum MapSearchMode {
    Location, LaLo, Address;

    private boolean changed = false;
    private String[] latLng = null;

    public final boolean isChanged() {
        return changed;
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Clears the changed flag and the stored point.
     */
    public final void reset() {
        changed = false;
        latLng = null;
    }

    /**
     * The point as stored by setLatLng: { latitude, longitude }.
     */
    public final String[] getLatLng() {
        return latLng;
    }

    public final void setLatLng(String latitude, String longitude) {
        latLng = new String[] { latitude, longitude };
    }
}
