/*
 * Background timer for one request on the address edit screen. It sleeps 20 s for poiNearby and 10
 * s for other types. When it wakes, it checks that the screen is alive, still on the same request
 * sequence and still in the matching in-progress state. If so, it moves the page to the matching
 * error state and posts the matching timeout task to the UI handler.
 */
package com.prileno.wifilocating.map.bmap;

/**
 * timeout handler, 10 seconds (20 seconds for poiNearby)
 */
final class LocateTimeoutThread extends Thread {
    final APAddrModActivity activity;
    final String locType;
    final int eventId;

    LocateTimeoutThread(APAddrModActivity activity, String type, int eventId) {
        this.activity = activity;
        this.locType = type;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        try {
            if (this.locType.equalsIgnoreCase("poiNearby")) {
                Thread.sleep(20000);
            } else {
                Thread.sleep(10000);
            }

            // eventId is compared with the static request sequence, so any result or newer request
            // that bumped the sequence turns this timeout into a no-op. For example, a timeout
            // started at seq 4 does nothing after a result bumps seq to 5.
            if (!this.activity.destroyed && this.eventId == APAddrModActivity.requestSeq) {
                if (this.locType.equalsIgnoreCase("loc")) {
                    if (this.activity.pageState.isState("locating")) {
                        // Bumping the sequence voids any other timeout waiting on the same
                        // sequence. The locErr state makes a late LocationResultTask return, since
                        // that task acts only in the locating state.
                        APAddrModActivity.bumpRequestSeq();
                        this.activity.pageState.setState("locErr");
                        this.activity.uiHandler.post(new LocTimeoutTask(this));
                    }
                } else if (this.locType.equalsIgnoreCase("poiSearch")) {
                    if (this.activity.pageState.isState("poiSearching")) {
                        APAddrModActivity.bumpRequestSeq();
                        this.activity.pageState.setState("poiSearchErr");
                        this.activity.uiHandler.post(new PoiSearchTimeoutTask(this));
                    }
                } else if (this.locType.equalsIgnoreCase("poiNearby") && this.activity.pageState.isState("poiNearbying")) {
                    APAddrModActivity.bumpRequestSeq();
                    this.activity.pageState.setState("poiNearbyErr");
                    this.activity.uiHandler.post(new PoiNearbyTimeoutTask(this));
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
