/*
 * Maps each Wi-Fi switch state to the string resource used as its label.
 */
package com.prileno.wifilocating.ui.activity.support;

import com.prileno.wifilocating.R;

public enum WifiStateText
{
  wifi_close, wifi_closing, wifi_closed, wifi_open, wifi_opening, wifi_opened;

  public final int getLabelRes()
  {
    int i = 0;
    // The switch names each constant, so reordering them is harmless; a constant without a case
    // falls to default and returns 0.
    switch (this)
    {
    case wifi_close:
      i = R.string.wifi_operation_close;
      break;
    case wifi_closing:
      i = R.string.wifi_operation_closing;
      break;
    case wifi_closed:
      i = R.string.wifi_operation_closed;
      break;
    case wifi_open:
      i = R.string.wifi_operation_open;
      break;
    case wifi_opening:
      i = R.string.wifi_operation_opening;
      break;
    case wifi_opened:
      i = R.string.wifi_operation_opened;
      break;
    default:
      break;
    }
    return i;
  }
}
