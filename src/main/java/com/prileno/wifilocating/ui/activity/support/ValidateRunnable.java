package com.prileno.wifilocating.ui.activity.support;

/**
 * Runs updateSaveButton on the handler's thread after a text change.
 */
final class ValidateRunnable
  implements Runnable
{
  final ConnectResult controller;

  ValidateRunnable(ConnectResult paramConnectResult)
  {
    this.controller = paramConnectResult;
  }

  @Override
  public final void run()
  {
    this.controller.updateSaveButton();
  }
}
