/*
 * A timer task that, once api.getLoginTime() returns -1, reports login result 10000 at most once,
 * guarded by loginDone, and then cancels the delay timer.
 */
package com.nordetra.api.ctwifi;

import java.util.TimerTask;

final class LoginTimeoutTask extends TimerTask
{
  private CtWifiApi api;
  
  LoginTimeoutTask(CtWifiApi ctWifiApi)
  {
    this.api = ctWifiApi;
  }
  
  @Override
  public final void run()
  {
    if (this.api.getLoginTime() == -1)
    {
      if ((this.api.listenerWrapper != null) && (!this.api.loginDone))
      {
        this.api.listenerWrapper.onLoginResult(10000);
        this.api.loginDone = true;
      }
      this.api.cancelDelayTimer();
    }
  }
}
