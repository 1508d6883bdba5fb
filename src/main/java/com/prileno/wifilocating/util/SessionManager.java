package com.prileno.wifilocating.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The user id kept in the cache file AppConfig.wifiCacheDir, which outlives the app's settings.
 */
public final class SessionManager {

    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The id in the cache file; "" when there is none. */
    public String getUhid() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(AppConfig.wifiCacheDir));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
