/*
 * Posted by LoginCheckThread when the login URL is empty; it hides the progress, shows the
 * request-failed toast and finishes LoginForumActivity.
 */
package com.prileno.wifilocating.ui.activity;

final class LoginCancelRunnable
  implements Runnable
{
  final LoginCheckThread thread;

  LoginCancelRunnable(LoginCheckThread thread)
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
