package com.prileno.wifilocating.util;

import com.prileno.wifilocating.model.AccessPointInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests (lowercase hex) of files and strings, the request signature, and the key of an AP
 * state row.
 */
public final class ApStateFactory {

    /** The MD5 of a file's bytes; "" when it cannot be read. */
    public static String computeFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** The MD5 of the UTF-8 bytes of text. */
    public static String computeStringMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** Request signature: the MD5 of the parameter values in key order, followed by the key. */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() != null) {
                builder.append(entry.getValue());
            }
        }
        builder.append(key);
        return computeStringMd5(builder.toString());
    }

    /** Signature of a single text with the signing key AppConfig.keyThree. */
    public static String sign(String text) {
        return computeStringMd5(text + AppConfig.keyThree);
    }

    /** Key of the AP state row of an access point: the MD5 of its ssid and bssid. */
    public static String create(AccessPointInfo accessPoint) {
        return computeStringMd5(accessPoint.getSsid() + accessPoint.getBssid());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16));
            builder.append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
