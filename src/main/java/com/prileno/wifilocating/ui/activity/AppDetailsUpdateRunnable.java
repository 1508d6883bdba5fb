/*
 * A Runnable that, when run, calls AppDetailsActivity.showAppDetails on the activity held by the
 * AppDetailsCallback it was built with.
 */
package com.prileno.wifilocating.ui.activity;

final class AppDetailsUpdateRunnable
  implements Runnable
{
  final AppDetailsCallback holder;

  AppDetailsUpdateRunnable(AppDetailsCallback callback)
  {
    this.holder = callback;
  }

  @Override
  public final void run()
  {
    AppDetailsActivity.showAppDetails(this.holder.activity);
  }
}
