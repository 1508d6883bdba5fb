/*
 * Receives the access-point menu action whose cell the user tapped.
 */
package com.prileno.wifilocating.ui.activity.support;

public abstract interface ApSelectCallback
{
  public abstract void onMenuItemClick(AccessPointAction paramAccessPointAction);
}
