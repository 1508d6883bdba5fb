/*
 * Fetches the forum login URL on its own thread and posts the outcome to the activity's handler: a
 * failure runnable for null, a cancel runnable for an empty string, and otherwise one that opens
 * the URL.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.adwords.RemoteCalls;

final class LoginCheckThread extends Thread
{
  final LoginForumActivity activity;

  LoginCheckThread(LoginForumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    String url = RemoteCalls.forumLoginUrl();
    if (url == null)
      this.activity.handler.post(new LoginFailedRunnable(this));
    else if (url.equalsIgnoreCase(""))
      this.activity.handler.post(new LoginCancelRunnable(this));
    else
      this.activity.handler.post(new OpenUrlRunnable(this, url));
  }
}
