/*
 * Re-checks the dialog's positive button when run; ConnectResult posts one after each text edit.
 */
package com.prileno.wifilocating.ui.activity.support;

final class ValidateRunnable
  implements Runnable
{
  final ConnectResult controller;

  ValidateRunnable(ConnectResult controller)
  {
    this.controller = controller;
  }

  @Override
  public final void run()
  {
    this.controller.updateSaveButton();
  }
}
