package la.droid.lib.comun;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * The app's text encryption ({@link Crypter}) keyed by a password, a key the profile server hands
 * out, or a site login (user name and site id). Passing a null IV keeps the output deterministic,
 * which the password checks rely on: they compare a fresh encryption with a stored one.
 */
public class Cipher extends Crypter {
	/** Set for a key received for one exchange with the server, not kept on the device. */
	public final boolean temporary;

	public Cipher(String key, Context context) {
		this(key, false, context);
	}

	public Cipher(String key, boolean temporary, Context context) {
		super(key);
		this.temporary = temporary;
	}

	/** Key of a stored site login: the user name together with the site id. */
	public Cipher(String userName, int siteId, Context context) {
		this(userName + "$" + siteId, false, context);
	}

	@Override
	public String encrypt(String clearText, byte[] iv) throws UnsupportedEncodingException {
		return super.encrypt(clearText, iv);
	}

	/** The stored form of a secret: the same as {@link #encrypt(String, byte[])}. */
	public String transform(String clearText, byte[] iv) throws UnsupportedEncodingException {
		return encrypt(clearText, iv);
	}

	/**
	 * Whether transactions wait to be sent: none do, since no screen of the app keeps a transaction back
	 * for later (payments are sent at once, and retried by Scan2Pay itself).
	 */
	public boolean hasPending() {
		return false;
	}

	/** Sends the transactions that wait; with none kept back there is nothing to send. */
	public void sendPending() {
	}
}
