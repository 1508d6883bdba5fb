/*
 * Shared startup task that RemoteApi.postMapInit posts to a handler; each run constructs a
 * MapManager for the application.
 */
package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.map.MapManager;

final class MapInitTask implements Runnable {
  @Override
  public final void run() {
	  new MapManager(GlobalApplication.getInstance());
  }
}
