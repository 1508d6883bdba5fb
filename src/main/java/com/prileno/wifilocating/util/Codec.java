package com.prileno.wifilocating.util;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC without padding: the UTF-8 text is filled up with spaces to whole 16-byte blocks, and
 * the cipher text is uppercase hex. Decrypted text keeps the trailing spaces.
 */
public final class Codec {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    Codec(String key, String iv) {
        this.key = new SecretKeySpec(key.getBytes(), "AES");
        this.iv = new IvParameterSpec(iv.getBytes());
    }

    public String encrypt(String text) throws Exception {
        byte[] plain = text.getBytes("UTF-8");
        int length = (plain.length + 15) / 16 * 16;
        if (length == 0) {
            length = 16;
        }
        byte[] padded = new byte[length];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        for (int i = plain.length; i < length; i++) {
            padded[i] = ' ';
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(padded);
        StringBuilder hex = new StringBuilder(encrypted.length * 2);
        for (byte b : encrypted) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString().toUpperCase(Locale.US);
    }

    public String decrypt(String hex) throws Exception {
        byte[] encrypted = new byte[hex.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }
}
