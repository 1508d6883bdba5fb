/*
 * Wraps one caller-supplied SharedPreferences in typed getters and setters, one fixed key each,
 * with a default for reads and a synchronous commit for writes. Account identity spans uhid,
 * mobile_num, nick_name and dhid; validateAccount checks the pairing rule and clears broken data,
 * and both isLoggedIn and ensureDhid run it first. Hour selections are kept as a single string
 * joined by ListPreferenceMultiSelect and split back into sets when read.
 */
package com.prileno.wifilocating.adwords;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prileno.wifilocating.ui.support.ListPreferenceMultiSelect;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.SessionManager;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public final class AppPreferences
{
    /**
     * Every method reads and writes this one instance; the caller decides which preferences file
     * it is.
     */
    private SharedPreferences prefs;

    public AppPreferences(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    // uhid and mobile_num must be either both set or both empty; otherwise the account data is cleared
    private boolean validateAccount()
    {
        boolean valid = false;
        String uhid = prefs.getString("uhid", "");
        String mobileNum = prefs.getString("mobile_num", "");
        // Example: uhid "u1" with an empty mobile_num is invalid, so all three keys are removed;
        // dhid is kept. Each removal is its own commit.
        if ((TextUtils.isEmpty(uhid) && TextUtils.isEmpty(mobileNum)) || (!TextUtils.isEmpty(uhid) && !TextUtils.isEmpty(mobileNum)))
        {
            valid = true;
        }
        if (!valid)
        {
            prefs.edit().remove("uhid").commit();
            prefs.edit().remove("mobile_num").commit();
            prefs.edit().remove("nick_name").commit();
        }
        return valid;
    }

    public final boolean isBackupApAuto()
    {
        // Yields false whenever UserUtils.isUhidDefault() reports true, whatever value is stored
        // under backupApAuto.
        if (!com.prileno.wifilocating.util.UserUtils.isUhidDefault())
        {
            return prefs.getBoolean("backupApAuto", false);
        } else
        {
            return false;
        }
    }

    public final boolean isUpgradeAppAuto()
    {
        return prefs.getBoolean("upgradeAppAuto", false);
    }

    public final boolean isReceivePushMsgFromServer()
    {
        return prefs.getBoolean("receive_push_msg_from_server", false);
    }

    public final boolean isSetAsDefaultWifiTool()
    {
        return prefs.getBoolean("set_as_default_wifi_tool", false);
    }

    public final int getCloseWifiPerScreenoff()
    {
        // The value is written as a string by setCloseWifiPerScreenoff; a non-numeric string makes
        // parseInt throw to the caller.
        return Integer.parseInt(prefs.getString("close_wifi_per_screenoff", "0"));
    }

    public final int getCloseWifiPerZeroap()
    {
        int defaultValue = 0;
        int value;
        // Any parse failure, including a stored "null", falls back to 0.
        try
        {
            value = Integer.parseInt(prefs.getString("close_wifi_per_zeroap", "0"));
        }
        catch (Exception exception)
        {
            value = defaultValue;
        }
        return value;
    }

    public final boolean isCloseWifiPerScreenOffRemindNeeded()
    {
        // Defaults to true, so the reminder counts as needed until the setter stores false.
        return prefs.getBoolean("close_wifi_per_screen_off_remind_needed", true);
    }

    public final boolean isOpenWifiPostScreenOnAuto()
    {
        return prefs.getBoolean("open_wifi_post_screen_on_auto", false);
    }

    public final boolean isExitFromHomeDialogRemindedNeeded()
    {
        return prefs.getBoolean("exit_from_home_dialog_reminded_needed", false);
    }

    public final String getPowerSavingStrategy()
    {
        // Defaults to "never" until setPowerSavingStrategy writes a value.
        return prefs.getString("power_saving_strategy", "never");
    }

    public final void setUserAgreementAgreed()
    {
        prefs.edit().putBoolean("userAgreementAgree", true).commit();
    }

    public final void setUserguideOnFirstscreenShown()
    {
        prefs.edit().putBoolean("is_userguide_on_firstscreen_shown", true).commit();
    }

    public final void resetWpaUploadPhase()
    {
        // Writes -1 as the phase value rather than removing the key.
        prefs.edit().putInt("wpa_upload_phase", -1).commit();
    }

    public final void clearCloseWifiPerZeroapRemind()
    {
        prefs.edit().putBoolean("close_wifi_per_zeroap_remind_needed", false).commit();
    }

    public final void clearInstallWidgetRemind()
    {
        prefs.edit().putBoolean("install_widget_remind_needed", false).commit();
    }

    public final void clearAddShortcutRemind()
    {
        prefs.edit().putBoolean("add_shortcut_remind_needed", false).commit();
    }

    public final void setWoaLoginAlready()
    {
        prefs.edit().putBoolean("is_woa_login_already", true).commit();
    }

    /**
     * Unlike validateAccount, this also removes dhid, then deletes the path at
     * AppConfig.wifiCacheDir if it exists.
     */
    public final void clearAccountData()
    {
        prefs.edit().remove("dhid").commit();
        prefs.edit().remove("uhid").commit();
        prefs.edit().remove("mobile_num").commit();
        prefs.edit().remove("nick_name").commit();
        File file = new File(AppConfig.wifiCacheDir);
        if (file.exists())
        {
            file.delete();
        }
    }

    public final boolean isUseProductServer()
    {
        // Defaults to true when the key has never been written.
        return prefs.getBoolean("use_product_server", true);
    }

    public final long getLastShowUpgradeTime()
    {
        return prefs.getLong("last_show_upgrade_time", 0);
    }

    public final long getLastNotiNearbyapTime()
    {
        // Returns -1 when no time has been stored, which keeps it apart from any real timestamp
        // saved by setLastNotiNearbyapTime.
        return prefs.getLong("pref_last_noti_nearbyap_time", -1L);
    }

    public final long getPkgsaveTs()
    {
        return prefs.getLong("pkgsavets", -1L);
    }

    public final String getRetSn()
    {
        // With no stored value, the default comes from AppConfig.keyThree.
        return prefs.getString("retSn", AppConfig.keyThree);
    }

    public final boolean isToastErrorInBrowser()
    {
        return prefs.getBoolean("toast_error_in_browser", false);
    }

    public final void setToastErrorInBrowser()
    {
        prefs.edit().putBoolean("toast_error_in_browser", true).commit();
    }

    public final boolean isFirstEnterWifilist()
    {
        return prefs.getBoolean("first_enter_wifilist", true);
    }

    public final void setVerIntroDialogShown(int value)
    {
        prefs.edit().putInt("verIntroDialogShown", value).commit();
    }

    public final void setLastGprsTraceTime(long time)
    {
        prefs.edit().putLong("last_gprs_trace_time", time).commit();
    }

    public final void setSd(String sd)
    {
        // A null or empty value is ignored and the previous one stays; setMobileNum and setUhid
        // follow the same rule.
        if (!TextUtils.isEmpty(sd))
        {
            prefs.edit().putString("sd", sd).commit();
        }
    }

    public final void setExtra(String key, String value)
    {
        // Extra keys get an "ext_" prefix: setExtra("foo", "1") stores "ext_foo", which
        // getExt("foo") reads back.
        prefs.edit().putString((new StringBuilder("ext_")).append(key).toString(), value).commit();
    }

    public final void setCloseWifiExcludeHours(Collection<String> collection)
    {
        // Joined into one string by ListPreferenceMultiSelect.joinValues; getCloseWifiExcludeHours
        // splits it back with splitValues.
        String value = ListPreferenceMultiSelect.joinValues(collection);
        prefs.edit().putString("close_wifi_exclude_hours", value).commit();
    }





    public final void setNoticeFreeApInNb(boolean enabled)
    {
        prefs.edit().putBoolean("notice_free_ap_in_nb", enabled).commit();
    }

    public final boolean isNoticeFreeApInNb()
    {
        return prefs.getBoolean("notice_free_ap_in_nb", false);
    }

    public final void clearFirstEnterWifilist()
    {
        prefs.edit().putBoolean("first_enter_wifilist", false).commit();
    }

    public final int getCurDay()
    {
        // Defaults to 1 until setCurDay stores a day.
        return prefs.getInt("cur_day", 1);
    }



    public final boolean isConnectedWithMagic()
    {
        return prefs.getBoolean("connected_with_magic", false);
    }

    /**
     * Returns "" when no SSID has been stored.
     */
    public final String getMagicConnectSsid()
    {
        return prefs.getString("magic_connect_ssid", "");
    }



    public final boolean isHasNewVersion()
    {
        return prefs.getBoolean("has_new_version", false);
    }

    public final void clearHasNewVersion()
    {
        prefs.edit().putBoolean("has_new_version", false).commit();
    }

    public final void setHasNewVersion()
    {
        prefs.edit().putBoolean("has_new_version", true).commit();
    }

    public final String getLatLng()
    {
        return prefs.getString("LATLNG", "");
    }



    public final boolean isV3GuideHasShow()
    {
        return prefs.getBoolean("v3_guide_has_show", false);
    }

    public final void setV3GuideHasShow()
    {
        prefs.edit().putBoolean("v3_guide_has_show", true).commit();
    }




    public final void setCurDay(int day)
    {
        prefs.edit().putInt("cur_day", day).commit();
    }

    public final void setLatestMsgidFromServer(long msgId)
    {
        prefs.edit().putLong("latest_msgid_from_server", msgId).commit();
    }



    public final void setInitChannel(String channel)
    {
        prefs.edit().putString("init_channel", channel).commit();
    }




    public final void setCloseWifiInHours(Collection<String> collection)
    {
        String value = ListPreferenceMultiSelect.joinValues(collection);
        prefs.edit().putString("close_wifi_in_hours", value).commit();
    }

    public final void setNoticeFreeApInDesktop(boolean enabled)
    {
        prefs.edit().putBoolean("notice_free_ap_in_desktop", enabled).commit();
    }

    public final boolean isNoticeFreeApInDesktop()
    {
        return prefs.getBoolean("notice_free_ap_in_desktop", false);
    }

    public final String getDhid()
    {
        return prefs.getString("dhid", "");
    }




    public final void setLastNotiNearbyapTime(long time)
    {
        prefs.edit().putLong("pref_last_noti_nearbyap_time", time).commit();
    }

    public final void setMobileNum(String mobileNum)
    {
        if (!TextUtils.isEmpty(mobileNum))
        {
            prefs.edit().putString("mobile_num", mobileNum).commit();
        }
    }




    public final void setOpenWifiInHours(Collection<String> collection)
    {
        String value = ListPreferenceMultiSelect.joinValues(collection);
        prefs.edit().putString("open_wifi_in_hours", value).commit();
    }

    public final boolean setUpgradeAppAuto(boolean enabled)
    {
        // Unlike most setters, this returns the commit result, so the caller can tell whether the
        // write succeeded; setReceivePushMsgFromServer and setSetAsDefaultWifiTool do the same.
        return prefs.edit().putBoolean("upgradeAppAuto", enabled).commit();
    }

    public final String getMobileNum()
    {
        return prefs.getString("mobile_num", "");
    }

    public final void setPkgsaveTs(long ts)
    {
        prefs.edit().putLong("pkgsavets", ts).commit();
    }

    public final void setNickName(String nickName)
    {
        String value = nickName;
        // Null and empty both become "", so the stored nick_name is never null.
        if (TextUtils.isEmpty(nickName))
        {
            value = "";
        }
        prefs.edit().putString("nick_name", value).commit();
    }

    public final boolean setReceivePushMsgFromServer(boolean enabled)
    {
        return prefs.edit().putBoolean("receive_push_msg_from_server", enabled).commit();
    }

    public final String getUhid()
    {
        // When no uhid is stored, this returns a non-empty default; isLoggedIn reads the stored
        // value directly.
        return prefs.getString("uhid", "a0000000000000000000000000000001");
    }

    public final void setCloseWifiPerScreenoff(String value)
    {
        prefs.edit().putString("close_wifi_per_screenoff", value).commit();
    }

    public final boolean setSetAsDefaultWifiTool(boolean enabled)
    {
        return prefs.edit().putBoolean("set_as_default_wifi_tool", enabled).commit();
    }

    public final String getNickName()
    {
        String nickName = prefs.getString("nick_name", "");
        String result = nickName;
        // A stored "guest" in any case, such as "Guest", reads back as "".
        if ("guest".equalsIgnoreCase(nickName))
        {
            result = "";
        }
        return result;
    }

    public final void setCloseWifiPerZeroap(String value)
    {
        // String.valueOf turns a null argument into the text "null", which getCloseWifiPerZeroap
        // then reads as 0.
        prefs.edit().putString("close_wifi_per_zeroap", String.valueOf(value)).commit();
    }

    public final void setExitFromHomeDialogRemindedNeeded(boolean enabled)
    {
        prefs.edit().putBoolean("exit_from_home_dialog_reminded_needed", enabled).commit();
    }

    public final String getInitChannel()
    {
        return prefs.getString("init_channel", "");
    }

    public final void setPowerSavingStrategy(String strategy)
    {
        prefs.edit().putString("power_saving_strategy", strategy).commit();
    }

    public final void setPowerSavingEnabled(boolean enabled)
    {
        prefs.edit().putBoolean("power_saving_enabled", enabled).commit();
    }

    public final void setShareApAuto(boolean enabled)
    {
        prefs.edit().putBoolean("shareApAuto", enabled).commit();
    }

    public final long getLastGprsTraceTime()
    {
        return prefs.getLong("last_gprs_trace_time", 0L);
    }

    public final void setBackupApAuto(boolean enabled)
    {
        prefs.edit().putBoolean("backupApAuto", enabled).commit();
    }

    /**
     * Succeeds only when dhid is non-empty, the commit succeeds and reading the key back gives a
     * non-empty value.
     */
    public final boolean saveDhid(String dhid)
    {
        if (TextUtils.isEmpty(dhid))
        {
            return false;
        }
        if (!prefs.edit().putString("dhid", dhid).commit())
        {
            return false;
        }
        String prefsDhid = prefs.getString("dhid", "");
        if (!TextUtils.isEmpty(prefsDhid))
        {
            return true;
        }
        return false;
    }

    public final void setUhid(String uhid)
    {
        if (!TextUtils.isEmpty(uhid))
        {
            prefs.edit().putString("uhid", uhid).commit();
        }
    }

    public final void setCloseWifiPerScreenOffRemindNeeded(boolean enabled)
    {
        prefs.edit().putBoolean("close_wifi_per_screen_off_remind_needed", enabled).commit();
    }

    public final boolean ensureDhid()
    {
        boolean result = true;
        // Returns false when the account pairing is broken; by then validateAccount has already
        // cleared uhid, mobile_num and nick_name.
        if (validateAccount())
        {
            String dhid = getDhid();
            if (TextUtils.isEmpty(dhid))
            {
                // With no stored dhid, it falls back to the uhid held by SessionManager; it
                // returns false only when that is empty too.
                String recoveredId = SessionManager.getInstance().getUhid();
                if (!TextUtils.isEmpty(recoveredId))
                {
                    // A failed save is reported through RemoteCalls.reportAsync, but the method
                    // still returns true.
                    if (!saveDhid(recoveredId))
                    {
                        new HashMap<String, String>().put("pid", recoveredId);
                        RemoteCalls.reportAsync("fndhid", "writedhidtoprefsfail_recovery208", null);
                    }
                } else
                {
                    result = false;
                }
            }
        } else
        {
            result = false;
        }
        return result;
    }

    public final void setRetSn(String retSn)
    {
        prefs.edit().putString("retSn", retSn).commit();
    }

    public final void setOpenWifiPostScreenOnAuto(boolean enabled)
    {
        prefs.edit().putBoolean("open_wifi_post_screen_on_auto", enabled).commit();
    }

    public final boolean isLoggedIn()
    {
        // Cases: both uhid and mobile_num empty gives valid but not logged in; both set gives
        // true; only one set clears both and gives false.
        boolean valid = validateAccount();
        boolean result = false;
        if (valid)
        {
            // An empty default is needed here, because getUhid's non-empty default would make a
            // missing uhid look logged in.
            String uhid = prefs.getString("uhid", "");
            boolean isUhidEmpty = TextUtils.isEmpty(uhid);
            result = false;
            if (!isUhidEmpty)
            {
                result = true;
            }
        }
        return result;
    }


    public final void setApBackupAlready()
    {
        prefs.edit().putBoolean("is_ap_backup_already", true).commit();
    }

    public final void setMagicConnectSsid(String ssid)
    {
        prefs.edit().putString("magic_connect_ssid", ssid).commit();
    }

    public final void setShowIconOnNotificationBar(boolean enabled)
    {
        prefs.edit().putBoolean("showIconOnNotificationBar", enabled).commit();
    }

    public final String getExt(String key)
    {
        return prefs.getString((new StringBuilder("ext_")).append(key).toString(), "");
    }

    public final void setCloseWifiInHoursRemindNeededScreenon(boolean enabled)
    {
        prefs.edit().putBoolean("close_wifi_in_hours_remind_needed_screenon", enabled).commit();
    }

    public final boolean isNeverTipFollowWeixin()
    {
        return prefs.getBoolean("never_tip_follow_weixin", false);
    }

    public final void setNeverTipFollowWeixin()
    {
        prefs.edit().putBoolean("never_tip_follow_weixin", true).commit();
    }

    public final void setLatLng(String latLng)
    {
        prefs.edit().putString("LATLNG", latLng).commit();
    }

    public final void setCloseWifiInHoursRemindNeededScreenoff(boolean enabled)
    {
        prefs.edit().putBoolean("close_wifi_in_hours_remind_needed_screenoff", enabled).commit();
    }

    public final void setCloseWifiInHoursActionOpenWifiAuto(boolean enabled)
    {
        prefs.edit().putBoolean("close_wifi_in_hours_action_open_wifi_auto", enabled).commit();
    }

    public final boolean isWoaLoginAlready()
    {
        return prefs.getBoolean("is_woa_login_already", false);
    }

    public final long getLatestMsgidFromServer()
    {
        return prefs.getLong("latest_msgid_from_server", -1L);
    }

    public final void setPowerSaveInCharge(boolean enabled)
    {
        prefs.edit().putBoolean("is_power_save_incharge", enabled).commit();
    }

    public final HashSet<String> getCloseWifiInHours()
    {
        HashSet<String> hashset = new HashSet<String>();
        String stored = prefs.getString("close_wifi_in_hours", "");
        // An empty stored string gives an empty set; duplicate entries from splitValues collapse
        // into one; the two other hour getters work the same way.
        if (com.prileno.wifilocating.util.StringUtils.isNotEmpty(stored))
        {
            String values[] = ListPreferenceMultiSelect.splitValues(stored);
            int count = values.length;
            int index = 0;
            while (index < count)
            {
                String value = values[index];
                hashset.add(value);
                index++;
            }
        }
        return hashset;
    }

    public final void setUseProductServer(boolean enabled)
    {
        prefs.edit().putBoolean("use_product_server", enabled).commit();
    }



    public final void setConnectedWithMagic(boolean enabled)
    {
        prefs.edit().putBoolean("connected_with_magic", enabled).commit();
    }



    public final boolean isCloseWifiInHoursRemindNeededScreenon()
    {
        return prefs.getBoolean("close_wifi_in_hours_remind_needed_screenon", true);
    }

    public final boolean isCloseWifiInHoursRemindNeededScreenoff()
    {
        return prefs.getBoolean("close_wifi_in_hours_remind_needed_screenoff", true);
    }

    public final boolean isCloseWifiInHoursActionOpenWifiAuto()
    {
        return prefs.getBoolean("close_wifi_in_hours_action_open_wifi_auto", false);
    }

    public final boolean isCloseWifiPerZeroapRemindNeeded()
    {
        // These reminder flags default to true and are turned off by the matching clear methods.
        return prefs.getBoolean("close_wifi_per_zeroap_remind_needed", true);
    }

    public final boolean isAddShortcutRemindNeeded()
    {
        return prefs.getBoolean("add_shortcut_remind_needed", true);
    }

    public final boolean isInstallWidgetRemindNeeded()
    {
        return prefs.getBoolean("install_widget_remind_needed", true);
    }

    public final HashSet<String> getOpenWifiInHours()
    {
        HashSet<String> hashset = new HashSet<String>();
        String stored = prefs.getString("open_wifi_in_hours", "");
        if (com.prileno.wifilocating.util.StringUtils.isNotEmpty(stored))
        {
            String values[] = ListPreferenceMultiSelect.splitValues(stored);
            int count = values.length;
            for (int index = 0; index < count; index++)
            {
                String value = values[index];
                hashset.add(value);
            }

        }
        return hashset;
    }

    public final HashSet<String> getCloseWifiExcludeHours()
    {
        HashSet<String> hashset = new HashSet<String>();
        String stored = prefs.getString("close_wifi_exclude_hours", "");
        if (com.prileno.wifilocating.util.StringUtils.isNotEmpty(stored))
        {
            String values[] = ListPreferenceMultiSelect.splitValues(stored);
            int count = values.length;
            for (int index = 0; index < count; index++)
            {
                String value = values[index];
                hashset.add(value);
            }

        }
        return hashset;
    }


    public final boolean isPowerSaveInCharge()
    {
        return prefs.getBoolean("is_power_save_incharge", false);
    }

    public final boolean isShowIconOnNotificationBar()
    {
        return prefs.getBoolean("showIconOnNotificationBar", false);
    }

    public final boolean isShareApAuto()
    {
        return prefs.getBoolean("shareApAuto", false);
    }

    public final void markGuardFinished()
    {
        // Only ever writes true; no method here resets it.
        prefs.edit().putBoolean("login_guard_finished", true).commit();
    }

    public final boolean isAutoConnectEnabled()
    {
        // Auto connect counts as enabled until the key is written as false.
        return prefs.getBoolean("auto_connect", true);
    }
}
