/*
 * Serializable type with no fields, so it has no state to carry.
 */
package la.droid.lib.bigdata.remote.objects;

import java.io.Serializable;

public class ProfileAddress implements Serializable {
}
