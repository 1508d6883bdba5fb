/*
 * Adds a line with an icon code and text to the activity's single progress dialog and shows it.
 * The dialog is created on first use, unless the activity has been destroyed.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.AutoConnectDialog;

final class ShowProgressTask
  implements Runnable
{
  final ConnectStatusPanel owner;
  final int code;
  final String message;
  
  ShowProgressTask(ConnectStatusPanel owner, int code, String message)
  {
    this.owner = owner;
    this.code = code;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    if (!this.owner.activity.destroyed)
    {
      // The dialog is shared with ShowProgressPercentTask. Only the first task to create it
      // attaches its own cancel listener.
      if (this.owner.activity.progressDialog == null)
      {
        this.owner.activity.progressDialog = new AutoConnectDialog(this.owner.activity);
        this.owner.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.owner.activity.progressDialog.setOnCancelListener(new ShowProgressCancelListener(this));
      }
      this.owner.activity.progressDialog.addItem(this.code, this.message);
      // Any exception from show is ignored. The added line stays on the dialog either way.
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
