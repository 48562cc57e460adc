package la.droid.lib.zapper.facebook.objects;

import java.io.Serializable;

/**
 * year object
 *
 */
public class Year implements Serializable {
}
