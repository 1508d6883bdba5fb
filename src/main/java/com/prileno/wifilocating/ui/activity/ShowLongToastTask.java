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
    // Duration 1 is Toast.LENGTH_LONG.
    Toast.makeText(this.owner.activity, this.message, 1).show();
  }
}
