package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class InterruptOnCancelListener
  implements DialogInterface.OnCancelListener
{
  final HomeActivity activity;
  final Thread thread;

  InterruptOnCancelListener(HomeActivity paramHomeActivity, Thread paramThread)
  {
    this.activity = paramHomeActivity;
    this.thread = paramThread;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.thread.interrupt();
  }
}
