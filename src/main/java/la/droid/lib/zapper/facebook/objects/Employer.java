package la.droid.lib.zapper.facebook.objects;

import java.io.Serializable;

/**
 * employer object
 *
 */
public class Employer implements Serializable {
}
