/*
 * Maps each of four tool tabs to a drawable and a localized title by indexing four-slot tables
 * with the ordinal, so the order of the constants and the order of the tables must match.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;

import com.prileno.wifilocating.R;

public enum TabType
{
  /**
   * Ordinals run 0 to 3; for example usercenter is 2 and picks slot 2 in both tables.
   */
  suishenwifi, wifishendian, usercenter, help;

  public final int getIconRes()
  {
    Integer[] arrayOfInteger = new Integer[4];
    arrayOfInteger[0] = Integer.valueOf(R.drawable.bg_tools_sswifi);
    arrayOfInteger[1] = Integer.valueOf(R.drawable.bg_tools_shendian);
    arrayOfInteger[2] = Integer.valueOf(R.drawable.bg_tools_usercenter);
    arrayOfInteger[3] = Integer.valueOf(R.drawable.bg_tools_help);
    return arrayOfInteger[ordinal()].intValue();
  }

  /**
   * Adding a constant needs a fifth slot here and in getIconRes, or its lookup throws
   * ArrayIndexOutOfBoundsException.
   */
  public final String getTitle(Context paramContext)
  {
    Integer[] arrayOfInteger = new Integer[4];
    arrayOfInteger[0] = Integer.valueOf(R.string.frg_wifilist_tools_title_suishenwifi);
    arrayOfInteger[1] = Integer.valueOf(R.string.frg_wifilist_tools_title_wifishendian);
    arrayOfInteger[2] = Integer.valueOf(R.string.frg_wifilist_tools_title_usercenter);
    arrayOfInteger[3] = Integer.valueOf(R.string.frg_wifilist_tools_title_help);
    return paramContext.getString(arrayOfInteger[ordinal()].intValue());
  }
}
