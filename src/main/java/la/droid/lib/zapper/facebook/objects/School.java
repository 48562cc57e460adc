package la.droid.lib.zapper.facebook.objects;

import java.io.Serializable;

/**
 * school object
 *
 */
public class School implements Serializable {
}
