/*
 * A Runnable bound to HomeActivity whose run method does nothing.
 */
package com.prileno.wifilocating.ui.activity;

final class HomeNoOpRunnable
  implements Runnable
{
  final HomeActivity activity;

  HomeNoOpRunnable(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
  }
}
