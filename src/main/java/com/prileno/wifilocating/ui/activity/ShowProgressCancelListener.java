/*
 * Cancelling a progress dialog created by ShowProgressTask ends the flow with result -9, the same
 * code step 12 reports.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ShowProgressCancelListener
  implements DialogInterface.OnCancelListener
{
  final ShowProgressTask task;
  
  ShowProgressCancelListener(ShowProgressTask task)
  {
    this.task = task;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.task.owner.activity.onResult(-9);
  }
}
