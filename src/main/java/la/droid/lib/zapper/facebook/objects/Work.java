package la.droid.lib.zapper.facebook.objects;

import java.io.Serializable;

/**
 * work object
 *
 */
public class Work implements Serializable{
}
