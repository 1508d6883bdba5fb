/*
 * Confirm action that interrupts the given thread when the user confirms, then returns the base
 * class's confirm result.
 */
package com.prileno.wifilocating.ui.activity;

import com.prileno.wifilocating.ui.support.BaseAction;

final class InterruptThreadTask extends BaseAction
{
  final HomeActivity activity;
  final Thread thread;

  InterruptThreadTask(HomeActivity activity, Thread thread)
  {
    this.activity = activity;
    this.thread = thread;
  }

  @Override
  public final boolean onConfirm()
  {
    this.thread.interrupt();
    return super.onConfirm();
  }
}
