// Stand-in for the GDT ad SDK's public com.qq.e.ads.AdSize (the SDK can't be had).
package com.qq.e.ads;

public enum AdSize {
    BANNER
}
