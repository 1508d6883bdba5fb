package com.prileno.wifilocating.ui.activity;

import android.content.Intent;
import android.net.Uri;

final class OpenUrlRunnable
  implements Runnable
{
  final LoginCheckThread thread;
  final String url;

  OpenUrlRunnable(LoginCheckThread logincheckthread, String paramString)
  {
    this.thread = logincheckthread;
    this.url = paramString;
  }

  @Override
  public final void run()
  {
    LoginForumActivity.hideProgress(this.thread.activity);
    try
    {
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
      this.thread.activity.startActivity(localIntent);
    }
    catch (Exception localException)
    {
    }
    this.thread.activity.finish();
  }
}
