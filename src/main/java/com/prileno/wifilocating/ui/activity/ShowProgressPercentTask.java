package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.AutoConnectDialog;

final class ShowProgressPercentTask
  implements Runnable
{
  final ConnectStatusPanel owner;
  final int current;
  final int total;
  
  ShowProgressPercentTask(ConnectStatusPanel owner, int current, int total)
  {
    this.owner = owner;
    this.current = current;
    this.total = total;
  }
  
  @Override
  public final void run()
  {
    // Same lazy creation and destroyed-check as ShowProgressTask, so either task may create the
    // shared dialog first.
    if (!this.owner.activity.destroyed)
    {
      if (this.owner.activity.progressDialog == null)
      {
        this.owner.activity.progressDialog = new AutoConnectDialog(this.owner.activity);
        this.owner.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.owner.activity.progressDialog.setOnCancelListener(new ShowProgressPercentCancelListener(this));
      }
      // Despite the field names, the two values are a drawable ID and a string ID.
      this.owner.activity.progressDialog.showStateRes(this.current, this.total);
      try
      {
        this.owner.activity.progressDialog.show();
        return;
      }
      catch (Exception e)
      {
        new StringBuilder("Error while show the msg on progressDialog!").append(e.getMessage());
      }
    }
  }
}
