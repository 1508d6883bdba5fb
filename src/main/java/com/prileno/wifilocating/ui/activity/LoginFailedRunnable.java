package com.prileno.wifilocating.ui.activity;

final class LoginFailedRunnable
  implements Runnable
{
  final LoginCheckThread thread;

  LoginFailedRunnable(LoginCheckThread logincheckthread)
  {
    this.thread = logincheckthread;
  }

  @Override
  public final void run()
  {
    LoginForumActivity.access$2800(this.thread.activity);
    LoginForumActivity.access$2900(this.thread.activity);
    this.thread.activity.finish();
  }
}
