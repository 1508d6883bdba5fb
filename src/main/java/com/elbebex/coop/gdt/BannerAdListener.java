/*
 * Receives ad callbacks for a GdtBannerAd and, only on the first ad received, marks it loaded,
 * makes its container visible, calls show and reports a show event.
 */
package com.elbebex.coop.gdt;

import android.view.View;

import com.elbebex.coop.utils.AdEvent;
import com.qq.e.ads.AdListener;

final class BannerAdListener implements AdListener {
   final GdtBannerAd owner;

   BannerAdListener(GdtBannerAd owner) {
      this.owner = owner;
   }

   @Override
   public final void onAdReceiv() {
      // The loaded flag limits the reveal and the show event to one time, even if onAdReceiv is
      // called again.
      if(!this.owner.loaded) {
         this.owner.loaded = true;
         this.owner.container.setVisibility(View.VISIBLE);
         this.owner.show();
         this.owner.onEvent(AdEvent.show);
      }

   }

   @Override
   public final void onNoAd() {
   }

   @Override
   public final void onBannerClosed() {
   }
}
