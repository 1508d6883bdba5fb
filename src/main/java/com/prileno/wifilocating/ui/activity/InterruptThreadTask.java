package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class InterruptThreadTask extends BaseAction
{
  final HomeActivity activity;
  final Thread thread;

  InterruptThreadTask(HomeActivity paramHomeActivity, Thread paramThread)
  {
    this.activity = paramHomeActivity;
    this.thread = paramThread;
  }

  @Override
  public final boolean onConfirm()
  {
    this.thread.interrupt();
    return super.onConfirm();
  }
}
