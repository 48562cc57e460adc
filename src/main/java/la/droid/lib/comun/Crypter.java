package la.droid.lib.comun;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of text with a key string: AES/CBC/PKCS5Padding, the key being the MD5
 * digest of the key string's UTF-8 bytes, a zero IV unless one is given, and the cipher text as
 * Base64 without line breaks. The same key string and text always give the same cipher text.
 */
public class Crypter {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final byte[] DEFAULT_IV = new byte[16];

	private final SecretKeySpec secretKey;

	/**
	 * A null key (NetworkCheckTask's Cipher, which only sends pending transactions) makes a
	 * Crypter that cannot encrypt or decrypt.
	 */
	public Crypter(String key) {
		if (key == null) {
			secretKey = null;
			return;
		}
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		secretKey = new SecretKeySpec(digest, "AES");
	}

	public String encrypt(String clearText) throws UnsupportedEncodingException {
		return encrypt(clearText, DEFAULT_IV);
	}

	/**
	 * Base64 input with or without line breaks; a wrong key or damaged input throws.
	 */
	public String decrypt(String encrypted) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(DEFAULT_IV));
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
	}

	protected String encrypt(String clearText, byte[] iv) throws UnsupportedEncodingException {
		byte[] clear = clearText.getBytes("UTF-8");
		try {
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv == null ? DEFAULT_IV : iv));
			return Base64.encodeToString(cipher.doFinal(clear), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
