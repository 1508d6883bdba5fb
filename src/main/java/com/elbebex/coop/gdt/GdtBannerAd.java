/*
 * Loads one banner ad into a container placed through attachContainer and reports its events to a
 * listener under a key chosen by banner position. prepare sets the close icon resources,
 * loadBanner records the position, and load builds the AdView, starts the request and attaches it.
 * BannerAdListener writes the package-private loaded flag and calls back into show and onEvent
 * when the first ad arrives. destroy detaches the AdView and drops it.
 */
package com.elbebex.coop.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elbebex.coop.utils.AdEvent;
import com.elbebex.coop.utils.AdIds;
import com.elbebex.coop.utils.BannerAd;
import com.prileno.wifilocating.R;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

public final class GdtBannerAd extends BannerAd {
   private final String tag = "GdtBanner";
   private AdView adView;
   /**
    * This is set only by BannerAdListener, and nothing in this class clears it.
    */
   boolean loaded = false;

   public GdtBannerAd() {
      // Defaults to the browser position; loadBanner replaces it before each load.
      this.bannerType = AdIds.banner_browser;
   }

   @Override
   public final void load(Activity activity, View anchor) {
      // resetFlags runs first because canClose may depend on the state it sets.
      super.resetFlags();
      if(!this.canClose()) {
         this.activity = activity;
         this.adView = new AdView(activity, AdSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID");
         this.adView.setAdListener(new BannerAdListener(this));
         AdRequest newRequest = new AdRequest();
         // The request carries a refresh setting of 20. BannerAdListener's loaded check keeps any
         // repeat callback from showing the ad again.
         newRequest.setRefresh(20);
         this.adView.fetchAd(newRequest);
         // The container is attached right away. BannerAdListener makes it visible later, when the
         // first ad arrives.
         this.attachContainer(activity, anchor, this.adView);
      }
   }

   @Override
   public final void prepare(Activity activity, View anchor, AdIds id) {
      // Close icon resources are set before loading so attachContainer can use them.
      this.closeIconId = R.drawable.btn_close_n;
      this.closeBgId = R.drawable.btn_close_bg;
      this.loadBanner(activity, anchor, id);
   }

   @Override
   public final void loadBanner(Activity activity, View anchor, AdIds id) {
      // The position has to be stored before load so that onEvent keys later events by it. For
      // example, banner_map followed by a click gives the key qqbadt_map.
      this.bannerType = id;
      this.load(activity, anchor);
   }

   public final void destroy() {
      // With no AdView this does nothing. Because adView is nulled at the end, a second call is a
      // no-op.
      if(this.adView != null) {
         // The drawing cache is dropped and the view is detached from its listener and layout.
         this.adView.destroyDrawingCache();
         this.adView.setAdListener(null);
         if(this.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup)this.adView.getParent()).removeView(this.adView);
         }
         this.adView = null;
      }

   }

   // Picks the statistics key for the event and the banner position.
   @Override
   protected final void onEvent(AdEvent event) {
      // Without a listener, no key is computed and the event is dropped.
      if(this.listener != null) {
         String key;
         switch(this.bannerType) {
         case banner_news:
            switch(event) {
            case click:
               key = "qqbadt_news";
               break;
            case close:
               key = "qqbadoff_news";
               break;
            // Every event other than click and close, such as show, maps to the plain key of the
            // position.
            default:
               key = "qqbad_news";
            }
            break;
         case banner_bbx:
            switch(event) {
            case click:
               key = "qqbadt_bbx";
               break;
            case close:
               key = "qqbadoff_bbx";
               break;
            default:
               key = "qqbad_bbx";
            }
            break;
         case banner_map:
            switch(event) {
            case click:
               key = "qqbadt_map";
               break;
            case close:
               key = "qqbadoff_map";
               break;
            default:
               key = "qqbad_map";
            }
            break;
         // Any position other than news, bbx or map, including the default banner_browser, uses
         // the _bro keys. For example, a close event gives qqbadoff_bro.
         default:
            switch(event) {
            case click:
               key = "qqbadt_bro";
               break;
            case close:
               key = "qqbadoff_bro";
               break;
            default:
               key = "qqbad_bro";
            }
         }

         this.listener.onEventDetail(event, key);
      }

   }
}
