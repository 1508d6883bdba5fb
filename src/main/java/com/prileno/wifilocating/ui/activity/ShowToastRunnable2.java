package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.application.GlobalApplication;

final class ShowToastRunnable2
  implements Runnable
{
  final ProgressHandler handler;
  final String message;

  ShowToastRunnable2(ProgressHandler paramProgressHandler, String paramString)
  {
    this.handler = paramProgressHandler;
    this.message = paramString;
  }

  @Override
  public final void run()
  {
    GlobalApplication.getInstance().showToast(this.message);
  }
}
