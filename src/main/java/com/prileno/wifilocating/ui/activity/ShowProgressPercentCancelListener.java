/*
 * Cancelling a progress dialog created by ShowProgressPercentTask ends the flow with result -9,
 * the same code step 12 reports.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ShowProgressPercentCancelListener
  implements DialogInterface.OnCancelListener
{
  final ShowProgressPercentTask task;
  
  ShowProgressPercentCancelListener(ShowProgressPercentTask task)
  {
    this.task = task;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.task.owner.activity.onResult(-9);
  }
}
