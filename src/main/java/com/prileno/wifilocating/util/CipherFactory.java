package com.prileno.wifilocating.util;

/**
 * The ciphers of request payloads and server-sent accounts, one per key set of AppConfig.
 */
public final class CipherFactory {

    private static final Codec[] codecs = new Codec[AppConfig.cipherKeys.length];

    public static synchronized Codec getCipher(int index) {
        if (codecs[index] == null) {
            codecs[index] = new Codec(AppConfig.cipherKeys[index], AppConfig.cipherIvs[index]);
        }
        return codecs[index];
    }
}
