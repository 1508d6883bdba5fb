package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.RotateProgressDialog;

final class ShowProgressRunnable5
  implements Runnable
{
  final ProgressHandler handler;
  final String message;

  ShowProgressRunnable5(ProgressHandler paramProgressHandler, String paramString)
  {
    this.handler = paramProgressHandler;
    this.message = paramString;
  }

  @Override
  public final void run()
  {
    if (!this.handler.owner.finishing)
    {
      if (this.handler.owner.progressDialog == null)
        this.handler.owner.progressDialog = new RotateProgressDialog(this.handler.owner.context);
      this.handler.owner.progressDialog.setTitleAndMessage(this.handler.owner.getString(R.string.dialog_loading), this.message);
      this.handler.owner.progressDialog.setCanceledOnTouchOutside(false);
      try
      {
        this.handler.owner.progressDialog.show();
        return;
      }
      catch (Exception localException)
      {
        String msg = "Error while show the msg on progressDialog!" + localException.getMessage();
      }
    }
  }
}
