/*
 * Maps each access-point menu action to a drawable and a localized title. Both lookups build a
 * 16-slot resource table and index it by the constant's ordinal, so the declaration order of the
 * constants and the order of each table must stay in step. A constant added without a matching
 * slot in both tables makes its lookup throw ArrayIndexOutOfBoundsException.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;

import com.prileno.wifilocating.R;

public enum AccessPointAction
{
  /**
   * Ordinals run 0 to 15 in declaration order; for example cmcc_free is ordinal 14 and so picks
   * slot 14 in both tables below.
   */
  accusation, autocon, backup, cancel, detail, discon, forget, magiccon, manucon, netspeed,share,signal, redirect, chinanet928, cmcc_free, disallow_autoconnap;

  public final int getIconRes()
  {
    // The table is rebuilt on each call, and slot i must hold the icon for the constant whose
    // ordinal is i.
    Integer[] arrayOfInteger = new Integer[16];
    arrayOfInteger[0] = Integer.valueOf(R.drawable.bg_menu_ap_accusation);
    arrayOfInteger[1] = Integer.valueOf(R.drawable.bg_menu_ap_autocon);
    arrayOfInteger[2] = Integer.valueOf(R.drawable.bg_menu_ap_backup);
    arrayOfInteger[3] = Integer.valueOf(R.drawable.bg_menu_ap_cancel);
    arrayOfInteger[4] = Integer.valueOf(R.drawable.bg_menu_ap_detail);
    arrayOfInteger[5] = Integer.valueOf(R.drawable.bg_menu_ap_discon);
    arrayOfInteger[6] = Integer.valueOf(R.drawable.bg_menu_ap_forget);
    arrayOfInteger[7] = Integer.valueOf(R.drawable.bg_menu_ap_magiccon);
    arrayOfInteger[8] = Integer.valueOf(R.drawable.bg_menu_ap_manucon);
    arrayOfInteger[9] = Integer.valueOf(R.drawable.bg_menu_ap_netspeed);
    arrayOfInteger[10] = Integer.valueOf(R.drawable.bg_menu_ap_share);
    arrayOfInteger[11] = Integer.valueOf(R.drawable.bg_menu_ap_signal);    
    arrayOfInteger[12] = Integer.valueOf(R.drawable.bg_menu_ap_redirect);
    arrayOfInteger[13] = Integer.valueOf(R.drawable.bg_menu_ap_chinanet_free);
    arrayOfInteger[14] = Integer.valueOf(R.drawable.bg_menu_ap_cmcc_free);
    arrayOfInteger[15] = Integer.valueOf(R.drawable.bg_menu_ap_disallow_autoconnap);
    // For example signal has ordinal 11, so it returns the signal drawable from slot 11.
    return arrayOfInteger[ordinal()].intValue();
  }

  /**
   * The text is resolved through the given Context, so it follows that context's resources and
   * locale.
   */
  public final String getTitle(Context paramContext)
  {
    Integer[] arrayOfInteger = new Integer[16];
    arrayOfInteger[0] = Integer.valueOf(R.string.frg_wifilist_menu_title_accusation);
    arrayOfInteger[1] = Integer.valueOf(R.string.frg_wifilist_menu_title_autocon);
    arrayOfInteger[2] = Integer.valueOf(R.string.frg_wifilist_menu_title_backup);
    arrayOfInteger[3] = Integer.valueOf(R.string.frg_wifilist_menu_title_cancel);
    arrayOfInteger[4] = Integer.valueOf(R.string.frg_wifilist_menu_title_detail);
    arrayOfInteger[5] = Integer.valueOf(R.string.frg_wifilist_menu_title_discon);
    arrayOfInteger[6] = Integer.valueOf(R.string.frg_wifilist_menu_title_forget);
    arrayOfInteger[7] = Integer.valueOf(R.string.frg_wifilist_menu_title_magiccon);
    arrayOfInteger[8] = Integer.valueOf(R.string.frg_wifilist_menu_title_manucon);
    arrayOfInteger[9] = Integer.valueOf(R.string.frg_wifilist_menu_title_netspeed);
    arrayOfInteger[10] = Integer.valueOf(R.string.frg_wifilist_menu_title_share);
    arrayOfInteger[11] = Integer.valueOf(R.string.frg_wifilist_menu_title_signal);
    arrayOfInteger[12] = Integer.valueOf(R.string.frg_wifilist_menu_title_redirect);
    arrayOfInteger[13] = Integer.valueOf(R.string.frg_wifilist_menu_title_chinanet928);
    // Slot 14 (cmcc_free) uses the title resource named frg_wifilist_menu_title_free, not one
    // named after the constant.
    arrayOfInteger[14] = Integer.valueOf(R.string.frg_wifilist_menu_title_free);
    arrayOfInteger[15] = Integer.valueOf(R.string.frg_wifilist_menu_title_disallow_autoconnap);
    return paramContext.getString(arrayOfInteger[ordinal()].intValue());
  }
}
