package com.elbebex.coop.utils;

/**
 * Events of a {@link BannerView}, each with its statistics key. All callbacks do nothing by
 * default; override only the ones needed.
 */
public abstract class AdCallback {
    public void onLoad(String event) {
    }

    public void onError(String event) {
    }

    public void onClick(String event) {
    }
}
