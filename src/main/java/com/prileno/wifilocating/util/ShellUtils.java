package com.prileno.wifilocating.util;

/**
 * Shell commands.
 */
public final class ShellUtils {

    /** Runs chmod on path and waits for it; failures are ignored. */
    public static void chmod(String mode, String path) {
        try {
            Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
        } catch (Exception e) {
        }
    }
}
