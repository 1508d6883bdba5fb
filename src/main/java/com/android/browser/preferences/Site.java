package com.android.browser.preferences;

/**
 * One web origin and the features it keeps: web storage (feature 0) and a location permission
 * (feature 1).
 */
final class Site {
    private final String origin;
    private int features;

    Site(String origin) {
        this.origin = origin;
    }

    String getOrigin() {
        return origin;
    }

    void addFeature(int feature) {
        features |= 1 << feature;
    }

    void removeFeature(int feature) {
        features &= ~(1 << feature);
    }

    boolean hasFeature(int feature) {
        return (features & (1 << feature)) != 0;
    }

    int getFeatureCount() {
        return Integer.bitCount(features);
    }
}
