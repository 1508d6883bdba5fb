package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.prileno.wifilocating.application.GlobalApplication;

/**
 * Process-wide on/off switch stored in the "cfg_ssb_ctl" preferences under "switch", with
 * "issetsp" marking that it has been written.
 */
public class SwitchConfig {
    private static SwitchConfig	instance		= null;
    private boolean				enabled		= false;
    private boolean				inited		= false;

    private SwitchConfig() {
        super();
    }

    /**
     * Returns the shared instance, loading it from the preferences on first use.
     */
    public final static SwitchConfig getInstance() {
        synchronized (SwitchConfig.class) {
            instance = loadInstance();
        }
        return instance;
    }

    public final static boolean isEnabled() {
        return loadInstance().enabled;
    }

    /**
     * Only the first creation reads the preferences; after that the cached instance is returned as
     * it is.
     */
    private static SwitchConfig loadInstance() {
        synchronized (SwitchConfig.class) {
            if (instance == null) {
                SwitchConfig switchConfig = new SwitchConfig();
                instance = switchConfig;
                if (!switchConfig.inited) {
                    SharedPreferences sharedPreferences = getPreferences();
                    if (sharedPreferences != null) {
                        // "issetsp" tells a stored false apart from a value that was never
                        // written.
                        if (sharedPreferences.getBoolean("issetsp", false)) {
                            switchConfig.enabled = sharedPreferences.getBoolean("switch", false);
                        } else {
                            // Not stored yet: default the switch to on
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("switch", true);
                            editor.putBoolean("issetsp", true);
                            editor.commit();
                            switchConfig.enabled = true;
                        }
                        // This is left false when the preferences are null, and enabled then stays
                        // false.
                        switchConfig.inited = true;
                    }
                }
            }
        }
        return instance;
    }

    private static SharedPreferences getPreferences() {
        return GlobalApplication.getInstance().getSharedPreferences("cfg_ssb_ctl",
                Context.MODE_PRIVATE);
    }

    /**
     * Writes both keys so that a later fresh load trusts the stored value.
     */
    public final void setEnabled(boolean bool) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("switch", bool);
            editor.putBoolean("issetsp", true);
            editor.commit();
            inited = true;
            enabled = bool;
        }
    }
}
