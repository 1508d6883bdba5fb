/*
 * Cancelling the dialog interrupts the given thread; the HomeActivity reference is kept but not
 * used here.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class InterruptOnCancelListener
  implements DialogInterface.OnCancelListener
{
  final HomeActivity activity;
  final Thread thread;

  InterruptOnCancelListener(HomeActivity activity, Thread thread)
  {
    this.activity = activity;
    this.thread = thread;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.thread.interrupt();
  }
}
