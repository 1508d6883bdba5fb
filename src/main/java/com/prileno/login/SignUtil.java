/*
 * RSA-encrypts text with a configured public key and returns the ciphertext in Base64. encrypt
 * decodes the Base64 key text by hand, builds an X.509 key and encrypts the UTF-8 bytes with
 * PKCS#1 v1.5 padding. setPublicKeyAndVersion replaces both the key text and the version string
 * that getVersion returns, taking effect on the next encrypt.
 */
package com.prileno.login;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class SignUtil {
    /**
     * Base64 text of an X.509-encoded RSA public key, decoded again on every encrypt call.
     */
    private static String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANaXfXzDAON6GRKkk0G2FQVI" +
            "/1MGjE7OEcDI8sv4EPhjhxon0a6oL//dDWuWwCSMUGfHY6xGwEvChO/L" +
            "BY30Wo8CAwEAAQ==";
    private static String version = "1.0.1";

    public static String getVersion() {
        return version;
    }

    public static String encrypt(String data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        byte[] dataBytes = data.getBytes("UTF-8");
        String base64 = publicKey;
        // The length must be a multiple of 4; otherwise an unchecked exception is thrown before
        // any key work.
        if (base64.length() % 4 != 0) {
            throw new RuntimeException("valid   Base64   codes   have   a   multiple   of   4   characters ");
        } else {
            int triplets = base64.length() / 4;
            // Trailing "=" characters shorten the output: for example, 12 characters ending in
            // "==" give 3 groups and 3*3-2 = 7 bytes.
            int paddingLen = base64.endsWith("==") ? 2 : (base64.endsWith("=") ? 1 : 0);
            byte[] decoded = new byte[3 * triplets - paddingLen];
            byte[] group = new byte[4];

            for(int t = 0; t < triplets; ++t) {
                for(int i = 0; i < group.length; ++i) {
                    // Each character maps to its 6-bit index in the alphabet, and characters not
                    // found there, including "=", become 0.
                    group[i] = (byte)Math.max(0, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ".indexOf(base64.charAt(t * 4 + i)));
                }

                int offset = t * 3;
                // Packs four 6-bit values into three bytes; the bounds checks drop the bytes that
                // padding removes from the last group.
                decoded[offset] = (byte)(group[0] << 2 | group[1] >>> 4);
                if (offset + 1 < decoded.length) {
                    decoded[offset + 1] = (byte)((group[1] & 15) << 4 | group[2] >>> 2);
                }

                if (offset + 2 < decoded.length) {
                    decoded[offset + 2] = (byte)((group[2] & 3) << 6 | group[3]);
                }
            }

            X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(decoded);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(x509Spec);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS#1 v1.5 padding, the input must fit within the key's modulus size minus 11
            // bytes, or doFinal throws IllegalBlockSizeException.
            return Base64Util.encode(cipher.doFinal(dataBytes));
        }
    }

    /**
     * The key text is not checked here, so a bad key only fails on the next encrypt.
     */
    public static void setPublicKeyAndVersion(String pubKey, String ver) {
        publicKey = pubKey;
        version = ver;
    }
}
