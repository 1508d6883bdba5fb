/*
 * Dismisses the backup list activity's progress dialog only if the activity is not flagged
 * destroyed and the dialog exists and is showing; any exception from dismiss is swallowed.
 */
package com.prileno.wifilocating.ui.activity;

final class DismissProgressRunnable5
  implements Runnable
{
  final ProgressHandler handler;

  DismissProgressRunnable5(ProgressHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    if (!this.handler.owner.isDestroyed)
    {
      try
      {
        if ((this.handler.owner.dialog != null) && (this.handler.owner.dialog.isShowing()))
          this.handler.owner.dialog.dismiss();
      }
      catch (Exception e)
      {
      }
    }
  }
}
