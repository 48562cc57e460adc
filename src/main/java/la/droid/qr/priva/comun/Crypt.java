/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and exchanges the results
 * as Base64 text. The AES key is the MD5 digest of a password string, and the shared rawSecretKey
 * bytes serve as the IV. Encryption and decryption therefore only match when both sides build
 * Crypt from the same password, or the same user and merchant. Failures during cipher setup or
 * processing are swallowed, and the byte-level methods return null.
 */
package la.droid.qr.priva.comun;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypt {
	private static String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";  
	private static String CIPHER_ALGORITHM = "AES";
	private static String MESSAGEDIGEST_ALGORITHM = "MD5";

	private Cipher aesCipher;
	private SecretKey secretKey;
	/**
	 * The array is public and static, and it is read both for the IV and inside the user/merchant
	 * password. Replacing its contents changes every Crypt built after that.
	 */
	public static byte[] rawSecretKey = new byte[] {
		 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	};
	private IvParameterSpec ivParameterSpec;
	

	/**
	 * Builds the password from the user name, the key bytes decoded as a String, and the merchant
	 * id. For example, user "ann" and merchant 5 give "ann/" + key text + "$5]".
	 */
	public Crypt(String userName, int merchantId) {
		this(userName + "/" + new String(rawSecretKey) + "$" + merchantId + "]");
	}
	
	public Crypt(String password) {
		// MD5 always yields 16 bytes, which makes this an AES-128 key whatever the length of the
		// password.
		byte[] passwordKey = encodeDigest(password);
		try {
			aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
		} catch (NoSuchAlgorithmException nsae) {
		} catch (NoSuchPaddingException nspe) {
		}
		secretKey = new SecretKeySpec(passwordKey, CIPHER_ALGORITHM);

		// CBC needs an IV of exactly 16 bytes, which matches the length of rawSecretKey.
		ivParameterSpec = new IvParameterSpec (rawSecretKey);
	}

	public String encrypt (String clearString) throws Exception {
		// Encodes the text as UTF-8 before encrypting and Base64-encodes the ciphertext, so the
		// result can travel as text.
		byte[] cipher = encrypt (clearString.getBytes("UTF-8"));
		return Base64.encodeBytes(cipher);
	}

	public String decrypt(String encryptedString) throws Exception {
		return new String(decrypt(Base64.decode(encryptedString)), "UTF-8");
	}

	/**
	 * The cipher is initialised again on every call. That lets a single instance switch between
	 * encrypting and decrypting.
	 */
	private byte[] decrypt (byte[] encryptedData) {
		byte[] clearData = null;
		try {
			aesCipher.init (Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
		} catch (InvalidKeyException ike) {
			return clearData;
		} catch (InvalidAlgorithmParameterException iaape) {
			return clearData;
		}

		try {
			clearData = aesCipher.doFinal(encryptedData);
		} catch (IllegalBlockSizeException ibse) {
		} catch (BadPaddingException bpe) {
		}
		// Stays null after a wrong key or damaged data, which shows up as BadPaddingException or
		// IllegalBlockSizeException.
		return clearData;
	}

	private byte[] encrypt(byte[] clearData) {
		byte[] crypticData = null;
		try {
			aesCipher.init (Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
		} catch (InvalidKeyException ike) {
			return crypticData;
		} catch (InvalidAlgorithmParameterException iaape) {
			return crypticData;
		}

		try {
			crypticData = aesCipher.doFinal(clearData);
		} catch (IllegalBlockSizeException ibse) {
		} catch (BadPaddingException bpe) {
		}
		return crypticData;
	}

	private byte[] encodeDigest(String text){
		byte[] digestText = null;
		try{
			MessageDigest messageDigest = MessageDigest.getInstance(MESSAGEDIGEST_ALGORITHM);
			// getBytes() uses the platform default charset, so a non-ASCII password could produce
			// different keys on devices that use different charsets.
			digestText = messageDigest.digest(text.getBytes());
		}catch(NoSuchAlgorithmException ex){

		}
		return digestText;
	}
}
