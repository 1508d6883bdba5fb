package com.prileno.login;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key made from the MD5 of a key text; cipher text is Base64.
 */
public final class Cipher2 {
	private final SecretKeySpec key;

	private Cipher2(SecretKeySpec key) {
		this.key = key;
	}

	public static Cipher2 getCipher(String keyText) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(keyText.getBytes("UTF-8"));
			return new Cipher2(new SecretKeySpec(k, "AES"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts Base64 text (flags as for android.util.Base64); null when it can't be decrypted. */
	public final String decode(String text, int flags) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.decode(text, flags)), "UTF-8");
		} catch (Exception e) {
			AppLog.errorWithThrowable("Cipher2", "decode", e);
			return null;
		}
	}
}
