package com.prileno.wifilocating.core;

import com.prileno.wifilocating.util.CipherFactory;

/**
 * Decrypts the network passwords kept in backups, which are stored with the app's cipher 0.
 */
public final class PasswordCipher {

    /** The plain password; "" when the text is empty or does not decrypt. */
    public static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return "";
        }
        try {
            return CipherFactory.getCipher(0).decrypt(encrypted).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
