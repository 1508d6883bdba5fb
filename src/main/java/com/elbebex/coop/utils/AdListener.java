/*
 * Callbacks for show, click and close, each receiving the ad's event id string; the default
 * implementations do nothing.
 */
package com.elbebex.coop.utils;

public abstract class AdListener {
    public void onShow(String id) {
    }

    public void onClick(String id) {
    }

    public void onClose(String id) {
    }

}
