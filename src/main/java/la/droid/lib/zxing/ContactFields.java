package la.droid.lib.zxing;

import android.provider.ContactsContract;

/**
 * The insert-contact extras that take phone numbers and e-mail addresses, in the order they are
 * filled.
 */
public final class ContactFields {

  public static final String[] PHONE_KEYS = {
      ContactsContract.Intents.Insert.PHONE,
      ContactsContract.Intents.Insert.SECONDARY_PHONE,
      ContactsContract.Intents.Insert.TERTIARY_PHONE
  };

  public static final String[] EMAIL_KEYS = {
      ContactsContract.Intents.Insert.EMAIL,
      ContactsContract.Intents.Insert.SECONDARY_EMAIL,
      ContactsContract.Intents.Insert.TERTIARY_EMAIL
  };

  private ContactFields() {
  }
}
