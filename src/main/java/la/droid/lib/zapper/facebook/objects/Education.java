package la.droid.lib.zapper.facebook.objects;

import java.io.Serializable;

/**
 * education object
 *
 */
public class Education implements Serializable {
}
