/*
 * Receives the tab whose tool cell the user tapped.
 */
package com.prileno.wifilocating.ui.activity.support;

public abstract interface TabSelectListener
{
  public abstract void onToolItemClick(TabType paramTabType);
}
