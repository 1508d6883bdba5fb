/*
 * Outcome of a connect request; step 3 and failure steps 6 and 19 branch on it.
 */
package com.prileno.wifilocating.ui.activity;

enum ConnectResult
{
  SUCCESS,  ERROR_PWD,  WIFI_ABNORMAL;
  
  private ConnectResult() {}
}
