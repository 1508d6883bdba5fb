package com.prileno.wifilocating.util;

/**
 * Keeps whether the tools feature is switched on in the settings.
 */
public final class ToolManager {

    private static ToolManager instance;
    private volatile boolean enabled;

    public static synchronized ToolManager getInstance() {
        if (instance == null) {
            instance = new ToolManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
