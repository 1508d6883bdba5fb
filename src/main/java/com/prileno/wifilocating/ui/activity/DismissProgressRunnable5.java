package com.prileno.wifilocating.ui.activity;

final class DismissProgressRunnable5
  implements Runnable
{
  final ProgressHandler handler;

  DismissProgressRunnable5(ProgressHandler paramProgressHandler)
  {
    this.handler = paramProgressHandler;
  }

  @Override
  public final void run()
  {
    if (!this.handler.owner.finishing)
    {
      try
      {
        if ((this.handler.owner.progressDialog != null) && (this.handler.owner.progressDialog.isShowing()))
          this.handler.owner.progressDialog.dismiss();
      }
      catch (Exception localException)
      {
        String msg = "Error while dismissProgressDialog!" + localException.getMessage();
      }
    }
  }
}
