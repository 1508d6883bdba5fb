// Stand-in for the GDT ad SDK's public com.qq.e.ads.AdListener (the SDK can't be had): the banner callbacks coop.gdt implements.
package com.qq.e.ads;

public interface AdListener {
    void onAdReceiv();

    void onNoAd();

    void onBannerClosed();
}
