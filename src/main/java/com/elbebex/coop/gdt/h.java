package com.elbebex.coop.gdt;

import com.elbebex.coop.utils.AdRegister;
import com.elbebex.coop.utils.BannerManager;

// Loaded by name from AdRegistry.
public class h extends AdRegister {
   @Override
   public final void register(BannerManager manager) {
      // Adds one banner ad to the manager each time it is called.
      manager.add(new GdtBannerAd());
   }
}
