package com.prileno.wifilocating.download;

/**
 * Notification shows system progress notifications; None also suppresses the storage toast.
 */
public enum NotifyMode {
    Notification,
    None
}
