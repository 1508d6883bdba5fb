/*
 * Shows the message as a long toast with the activity as context. It does not check whether the
 * activity was destroyed.
 */
package com.prileno.wifilocating.ui.activity;

import android.widget.Toast;

final class ShowLongToastTask
  implements Runnable
{
  final ConnectStatusPanel owner;
  final String message;
  
  ShowLongToastTask(ConnectStatusPanel owner, String message)
  {
    this.owner = owner;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    Toast.makeText(this.owner.activity, this.message, Toast.LENGTH_LONG).show();
  }
}
