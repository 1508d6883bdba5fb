package com.prileno.wifilocating.util;

import android.os.Environment;

/**
 * Fixed settings of the app: the store id, the signing and cipher keys, and its folders.
 */
public final class AppConfig {

    /** Id of the app store the app wall reads by default. */
    public static String storeName = "store-01";

    /** Key that request signatures are made with (ApStateFactory.sign). */
    public static String keyThree = "c5f1e0a7b3d94e28";

    /** AES keys and IVs of CipherFactory, by cipher index. */
    static final String[] cipherKeys = { "9d3b7a1f6e2c4058" };
    static final String[] cipherIvs = { "4a7e1c9b2f6d8035" };

    /** Screenshots and downloads go to external storage when it is mounted at start. */
    public static boolean screenshotOnSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

    private static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WiFiLocating";

    public static String apkDir = baseDir + "/apk";
    public static String adDir = baseDir + "/ad";
    public static String tempDir = baseDir + "/temp";
    /** Cache file that keeps the user id across reinstalls (see SessionManager). */
    public static String wifiCacheDir = baseDir + "/.wificache";

    /** The URL without surrounding white space. */
    public static String cleanString(String url) {
        return url == null ? null : url.trim();
    }
}
