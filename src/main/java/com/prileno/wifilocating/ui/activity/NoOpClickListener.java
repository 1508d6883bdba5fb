/*
 * A dialog click listener bound to HomeActivity whose onClick does nothing with the click.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  final HomeActivity activity;

  NoOpClickListener(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
