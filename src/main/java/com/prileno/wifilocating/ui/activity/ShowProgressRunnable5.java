/*
 * Shows the backup list activity's progress dialog with a loading title and the given message; the
 * RotateProgressDialog is created on first use and reused after that.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.RotateProgressDialog;

final class ShowProgressRunnable5
  implements Runnable
{
  final ProgressHandler handler;
  final String message;

  ShowProgressRunnable5(ProgressHandler handler, String message)
  {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public final void run()
  {
    // Nothing is shown once the activity is flagged destroyed.
    if (!this.handler.owner.isDestroyed)
    {
      if (this.handler.owner.dialog == null)
        this.handler.owner.dialog = new RotateProgressDialog(this.handler.owner.context);
      this.handler.owner.dialog.setTitleText(this.handler.owner.getString(R.string.dialog_loading)).setMessage(this.message);
      this.handler.owner.dialog.setCanceledOnTouchOutside(false);
      // Exceptions from show are swallowed, and the dialog stays hidden.
      try
      {
        this.handler.owner.dialog.show();
        return;
      }
      catch (Exception e)
      {
      }
    }
  }
}
