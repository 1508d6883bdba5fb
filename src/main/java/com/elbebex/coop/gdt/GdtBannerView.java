/*
 * Shows a banner inside the view passed to setup, and rebuilds the ad view when the last attempt
 * failed or stalled. setup calls createView, which replaces the container's contents with a new
 * AdView, starts a fetch and sets status to loading along with a start time in seconds.
 * BannerViewListener moves status to success or failed. Each refresh after the first treats a load
 * of 10 seconds or more as failed, then recreates the view when status is unknown or failed.
 */
package com.elbebex.coop.gdt;

import android.app.Activity;
import android.view.View;

import com.elbebex.coop.utils.AdCallback;
import com.elbebex.coop.utils.AdIds;
import com.elbebex.coop.utils.AdPlatform;
import com.elbebex.coop.utils.AdState;
import com.elbebex.coop.utils.BannerView;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

public class GdtBannerView extends BannerView {
   final String tag = GdtBannerView.class.getSimpleName();
   /**
    * The first refresh call only clears this flag and checks nothing.
    */
   private boolean firstLoad = true;
   private long loadStartTime = 0L;
   private AdView adView;

   private void createView() {
      // Clearing the container first keeps it to a single AdView per attempt.
      this.container.removeAllViews();
      // The placeholder reappears only when an ad arrives.
      this.placeholder.setVisibility(View.GONE);
      this.adView = new AdView(this.activity, AdSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID");
      this.adView.setAdListener(new BannerViewListener(this));
      AdRequest newRequest = new AdRequest();
      newRequest.setRefresh(20);
      this.adView.fetchAd(newRequest);
      this.container.addView(this.adView);
      this.status = AdState.loading;
      // The start time is in seconds, to match the check in refresh. For example, a start at 1000
      // and a refresh at 1010 gives a difference of 10, which counts as failed.
      this.loadStartTime = System.currentTimeMillis() / 1000L;
   }

   public GdtBannerView(Activity activity, AdPlatform provider) {
      super(activity, provider);
   }

   // A load that takes 10 seconds or more counts as failed and is started again.
   @Override
   public final void refresh() {
      if(this.firstLoad) {
         this.firstLoad = false;
      } else {
         long now = System.currentTimeMillis() / 1000L;
         if(this.status == AdState.loading && now - this.loadStartTime >= 10L) {
            this.status = AdState.failed;
         }

         // The two cases fall through to an empty default, so only unknown and failed call
         // createView. Any other status leaves the view as it is.
         switch(this.status) {
         case unknown:
         case failed:
            this.createView();
         default:
         }
      }
   }

   @Override
   public final void setup(View view, AdIds id, AdCallback callback) {
      super.setup(view, id, callback);
      // Each setup starts a fresh fetch, after super.setup has taken the view, id and callback.
      this.createView();
   }

   @Override
   public final void destroy() {
      super.destroy();
   }
}
