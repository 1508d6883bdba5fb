package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.RemoteCalls;

final class LoginCheckThread extends Thread
{
  final LoginForumActivity activity;

  LoginCheckThread(LoginForumActivity paramLoginForumActivity)
  {
    this.activity = paramLoginForumActivity;
  }

  @Override
  public final void run()
  {
    String str = RemoteCalls.forumLoginUrl();
    if (str == null)
      this.activity.handler.post(new LoginFailedRunnable(this));
    else if (str.equalsIgnoreCase(""))
      this.activity.handler.post(new LoginCancelRunnable(this));
    else
      this.activity.handler.post(new OpenUrlRunnable(this, str));
  }
}
