/*
 * Shows the activity's managed dialog with the given id on the panel's thread, unless the activity
 * has been destroyed.
 */
package com.prileno.wifilocating.ui.activity;

final class ShowDialogTask
  implements Runnable
{
  final ConnectStatusPanel owner;
  final int dialogId;
  
  ShowDialogTask(ConnectStatusPanel owner, int dialogId)
  {
    this.owner = owner;
    this.dialogId = dialogId;
  }
  
  @Override
  public final void run()
  {
    if (!this.owner.activity.destroyed) {
      this.owner.activity.showDialog(this.dialogId);
    }
  }
}
