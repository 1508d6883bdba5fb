/*
 * Outcome kinds passed to ApCallback.onResult by the upload and cancel notifiers.
 */
package com.prileno.wifilocating.adwords;

/**
 * APlocator的回调枚举用来返回查找的类别
 */
public enum ApResult {
    ApException, ApNoAddress, ApHaveAddress, Cancle
}
