/*
 * Closes the activity's shared progress dialog if the activity is not destroyed and the dialog is
 * showing. Any exception from the check or from dismiss is ignored.
 */
package com.prileno.wifilocating.ui.activity;

final class DismissProgressTask
  implements Runnable
{
  final ConnectStatusPanel owner;
  
  DismissProgressTask(ConnectStatusPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    if (!this.owner.activity.destroyed) {
      try
      {
        if ((this.owner.activity.progressDialog != null) && (this.owner.activity.progressDialog.isShowing())) {
          this.owner.activity.progressDialog.dismiss();
        }
        return;
      }
      catch (Exception e)
      {
      }
    }
  }
}
