package com.dravitra.sdk.core.crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher helpers of the portal SDK: AES for stored accounts, files and the vendor session, with
 * fixed keys picked by index (StorageManager uses 7, its "Alt" entries 11; accounts 0 and 4) and a
 * random session key that is sent wrapped with key 0.
 */
public final class CryptoUtil {
	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	private CryptoUtil() {
	}

	public static byte[] encrypt(byte[] data, SecretKey key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	public static byte[] decrypt(byte[] data, SecretKey key) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	/** Random 128-bit session key for one negotiate. */
	public static SecretKey generateKey() throws NoSuchAlgorithmException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128);
		return generator.generateKey();
	}

	/** Wraps the raw session key with fixed key 0 for the key exchange. */
	public static byte[] encryptKey(byte[] rawKey) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return encrypt(rawKey, getKey(0));
	}

	/** Fixed key number index: the first 16 bytes of SHA-256 over "WLANSDK" and the index. */
	public static SecretKey getKey(int index) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					("WLANSDK" + index).getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(digest, 0, 16, "AES");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Request field holding the wrapped session key: a name the SDK hides, so blank. */
	public static String keyFieldName() {
		return "";
	}

	/** Request field holding the encrypted body: a name the SDK hides, so blank. */
	public static String contentFieldName() {
		return "";
	}

	/** Request field named after the session token, or the default name before one exists. */
	public static String keyFromToken(String token) {
		return token == null ? defaultTokenName() : token;
	}

	/** The name before a token exists: hidden by the SDK, so blank. */
	public static String defaultTokenName() {
		return "";
	}

	/**
	 * Stand-in for the SDK's de-obfuscator of its own hidden literals: it decodes nothing and
	 * gives the bytes back unchanged as a string.
	 */
	public static String decodeString(byte[] encoded) {
		return new String(encoded, StandardCharsets.ISO_8859_1);
	}

	/** Same stand-in as decodeString: returns its input unchanged. */
	public static String decode(byte[] encoded) {
		return decodeString(encoded);
	}
}
