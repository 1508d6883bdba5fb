/*
 * Ad lifecycle states; BaseAd starts at unknown, CloseClickListener sets closed and BaseAd.destroy
 * sets destroyed.
 */
package com.elbebex.coop.utils;

public enum AdState {
    unknown,
    loading,
    success,
    failed,
    closed,
    destroyed
}
