/*
 * Relays ad callbacks to a GdtBannerView by updating its status field, which GdtBannerView.refresh
 * later reads to decide whether to start a new request.
 */
package com.elbebex.coop.gdt;

import android.view.View;

import com.elbebex.coop.utils.AdState;
import com.qq.e.ads.AdListener;

final class BannerViewListener implements AdListener {
   final GdtBannerView owner;

   BannerViewListener(GdtBannerView owner) {
      this.owner = owner;
   }

   @Override
   public final void onAdReceiv() {
      // A destroyed view gets no update at all. A closed view keeps its status and stays hidden,
      // but is still notified of the load.
      if(this.owner.status != AdState.destroyed) {
         if(this.owner.status != AdState.closed) {
            this.owner.status = AdState.success;
            this.owner.placeholder.setVisibility(View.VISIBLE);
            this.owner.closeButton.setVisibility(View.VISIBLE);
         }

         this.owner.notifyLoaded();
      }
   }

   @Override
   public final void onNoAd() {
      // Failed status makes the next refresh call rebuild the view and fetch again.
      this.owner.status = AdState.failed;
   }

   @Override
   public final void onBannerClosed() {
   }
}
