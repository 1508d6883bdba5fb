/*
 * Posted by LoginCheckThread with a non-empty login URL; it hides the progress, opens the URL with
 * a VIEW intent and finishes the activity.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;

final class OpenUrlRunnable
  implements Runnable
{
  final LoginCheckThread thread;
  final String url;

  OpenUrlRunnable(LoginCheckThread thread, String url)
  {
    this.thread = thread;
    this.url = url;
  }

  @Override
  public final void run()
  {
    LoginForumActivity.hideProgress(this.thread.activity);
    try
    {
      // Any exception from starting the viewer is swallowed, so the activity finishes either way.
      this.thread.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
    catch (Exception localException)
    {
    }
    this.thread.activity.finish();
  }
}
