/*
 * Posted by LoginCheckThread when the login URL is null; it hides the progress, shows the
 * request-failed toast and finishes LoginForumActivity.
 */
package com.prileno.wifilocating.ui.activity;

final class LoginFailedRunnable
  implements Runnable
{
  final LoginCheckThread thread;

  LoginFailedRunnable(LoginCheckThread thread)
  {
    this.thread = thread;
  }

  @Override
  public final void run()
  {
    LoginForumActivity.hideProgress(this.thread.activity);
    LoginForumActivity.showRequestFailedToast(this.thread.activity);
    this.thread.activity.finish();
  }
}
