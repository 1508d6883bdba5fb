/*
 * One-shot listener that GoogleLocator.start installs to store a Google fix against the current
 * access point.
 */
package com.prileno.wifilocating.map.google;

import android.location.Location;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.LocationCallback;
import com.prileno.wifilocating.map.MapType;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

final class GoogleFixResponder extends LocationCallback {

  final GoogleLocator locator;

  GoogleFixResponder(GoogleLocator locator) {
    this.locator = locator;
  }

  /**
   * Stores the fix through insertApLocationDefault only within timeout of requestTime: with the
   * default 30000 ms, a fix arriving 31 s after start is dropped. Any exception, including a
   * non-Location argument, ends the call silently.
   */
  @Override
  public final void onResult(Object object) {
    try {
      Location location = (Location) object;
      long now = System.currentTimeMillis();
      AccessPoint ap = AppState.getInstance().getAccessPoint();
      // 仅在请求未超时且仍是同一热点时记录定位结果
      if (ap != null && location != null && now - locator.requestTime <= locator.timeout
          && locator.ssid.equals(ap.ssid) && locator.bssid.equals(ap.bssid)) {
        GlobalApplication.getInstance().getApRepository().insertApLocationDefault(location, ap);
      }
    } catch (Exception e) {
    }
  }

}
