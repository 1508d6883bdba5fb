package com.prileno.wifilocating.ui.activity;

final class HomeNoOpRunnable
  implements Runnable
{
  final HomeActivity activity;

  HomeNoOpRunnable(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }

  @Override
  public final void run()
  {
  }
}
