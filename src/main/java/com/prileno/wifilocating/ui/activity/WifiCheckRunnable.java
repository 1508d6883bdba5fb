/*
 * When automatic upgrade is enabled and Wi-Fi reports a connected network, starts a
 * CheckUpdateTask and stores it on HomeActivity.
 */
package com.prileno.wifilocating.ui.activity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prileno.wifilocating.application.GlobalApplication;

final class WifiCheckRunnable
  implements Runnable
{
  final HomeActivity activity;

  WifiCheckRunnable(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (GlobalApplication.getInstance().getAppPreferences().isUpgradeAppAuto())
    {
      WifiInfo current = ((WifiManager)this.activity.getSystemService("wifi")).getConnectionInfo();
      // Null connection info or a network id of -1 means no network is connected, so no check is
      // run.
      if ((current != null) && (current.getNetworkId() != -1))
      {
        this.activity.updateTask = new CheckUpdateTask(this.activity, (byte) 0);
        this.activity.updateTask.execute(new Void[0]);
      }
    }
  }
}
