/*
 * Serializable type with no fields or methods of its own.
 */
package la.droid.lib.zapper.remote.objects;

import java.io.Serializable;

public class RestoreUserProfile implements Serializable {
}
