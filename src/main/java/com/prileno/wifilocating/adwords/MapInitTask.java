package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.map.MapConfig;

/**
 * Run through the startup handler by RemoteApi.postMapInit.
 */
final class MapInitTask implements Runnable {
  @Override
  public final void run() {
	  MapConfig.getInstance().init();
  }
}
