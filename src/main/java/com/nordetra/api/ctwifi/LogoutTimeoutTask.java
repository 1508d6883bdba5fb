/*
 * Works like the login timeout but reports 10000 through onLogoutStatusMessage, and it uses and
 * sets the same loginDone flag.
 */
package com.nordetra.api.ctwifi;

import java.util.TimerTask;

final class LogoutTimeoutTask extends TimerTask
{
  private CtWifiApi api;
  
  LogoutTimeoutTask(CtWifiApi ctWifiApi)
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
        this.api.listenerWrapper.onLogoutStatusMessage(10000);
        this.api.loginDone = true;
      }
      this.api.cancelDelayTimer();
    }
  }
}
