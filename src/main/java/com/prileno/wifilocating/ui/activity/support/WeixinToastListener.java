/*
 * Callbacks for the floating view's copy and dismiss; both default to doing nothing.
 */
package com.prileno.wifilocating.ui.activity.support;

abstract class WeixinToastListener
{
  public void onCopy()
  {
  }

  public void onDismiss()
  {
  }
}
