/*
 * Configures an AdManager by installing a new GdtBannerAd as its banner ad.
 */
package com.elbebex.coop.gdt;

import com.elbebex.coop.utils.AdInitializer;
import com.elbebex.coop.utils.AdManager;

// Loaded by name from AdRegistry.
public class h extends AdInitializer {
   @Override
   public final void configure(AdManager manager) {
      manager.setBannerAd(new GdtBannerAd());
   }
}
