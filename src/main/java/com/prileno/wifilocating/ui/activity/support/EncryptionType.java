/*
 * Four encryption kinds: WPA, WPA2, the combined WPA_WPA2 case, and UNKNOWN.
 */
package com.prileno.wifilocating.ui.activity.support;

enum EncryptionType {
    UNKNOWN, WPA, WPA2, WPA_WPA2
}
