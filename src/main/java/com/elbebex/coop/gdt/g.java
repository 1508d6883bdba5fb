/*
 * Supplies GdtBannerView instances for the QqGdt platform and registers itself in a proxy map
 * under that platform's enum name.
 */
package com.elbebex.coop.gdt;

import android.app.Activity;

import com.elbebex.coop.utils.AdPlatform;
import com.elbebex.coop.utils.AdProxy;
import com.elbebex.coop.utils.BannerView;

import java.util.HashMap;

// Loaded by name from ProxyRegistry.
public class g extends AdProxy {
   /**
    * Set in the constructor. It serves as both the map key and the provider handed to each new
    * view.
    */
   protected AdPlatform adType;

   public g() {
      this.adType = AdPlatform.QqGdt;
   }

   @Override
   public final BannerView createView(Activity activity) {
      return new GdtBannerView(activity, this.adType);
   }

   @Override
   public final void register(HashMap<String, AdProxy> proxies) {
      proxies.put(this.adType.name(), this);
   }
}
