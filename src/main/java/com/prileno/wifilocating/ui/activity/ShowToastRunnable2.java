/*
 * Shows the given message as a toast through the application object; ProgressHandler posts it onto
 * its own queue.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.application.GlobalApplication;

final class ShowToastRunnable2
  implements Runnable
{
  final ProgressHandler handler;
  final String message;

  ShowToastRunnable2(ProgressHandler handler, String message)
  {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public final void run()
  {
    GlobalApplication.getInstance().showToast(this.message);
  }
}
