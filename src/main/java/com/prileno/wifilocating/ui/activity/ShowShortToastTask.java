/*
 * Shows the message as a short toast with the activity as context. Empty text is filtered out
 * earlier by showToast.
 */
package com.prileno.wifilocating.ui.activity;

import android.widget.Toast;

final class ShowShortToastTask
  implements Runnable
{
  final ConnectStatusPanel owner;
  final String message;
  
  ShowShortToastTask(ConnectStatusPanel owner, String message)
  {
    this.owner = owner;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    Toast.makeText(this.owner.activity, this.message, Toast.LENGTH_SHORT).show();
  }
}
