/*
 * Sets a state icon and text resource on the activity's single progress dialog and shows it. The
 * dialog is created on first use, unless the activity has been destroyed.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.AutoConnectDialog;

final class ShowProgressPercentTask
  implements Runnable
{
  final ConnectStatusPanel owner;
  final int iconRes;
  final int textRes;
  
  ShowProgressPercentTask(ConnectStatusPanel owner, int iconRes, int textRes)
  {
    this.owner = owner;
    this.iconRes = iconRes;
    this.textRes = textRes;
  }
  
  @Override
  public final void run()
  {
    if (!this.owner.activity.destroyed)
    {
      // The dialog is shared with ShowProgressTask. Whichever task creates it first attaches its
      // own cancel listener, and both listeners report -9.
      if (this.owner.activity.progressDialog == null)
      {
        this.owner.activity.progressDialog = new AutoConnectDialog(this.owner.activity);
        this.owner.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.owner.activity.progressDialog.setOnCancelListener(new ShowProgressPercentCancelListener(this));
      }
      this.owner.activity.progressDialog.showStateRes(this.iconRes, this.textRes);
      // Any exception from show is ignored, so a failed show leaves the flow running without a
      // visible dialog.
      try
      {
        this.owner.activity.progressDialog.show();
        return;
      }
      catch (Exception e)
      {
      }
    }
  }
}
