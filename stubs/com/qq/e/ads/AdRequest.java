// Stand-in for the GDT ad SDK's public com.qq.e.ads.AdRequest (the SDK can't be had): keeps the refresh interval.
package com.qq.e.ads;

public class AdRequest {
    private int refresh;

    /** seconds between banner refreshes */
    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public int getRefresh() {
        return refresh;
    }
}
