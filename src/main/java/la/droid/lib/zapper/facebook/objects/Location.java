package la.droid.lib.zapper.facebook.objects;

import java.io.Serializable;

/**
 * location object
 *
 */
public class Location implements Serializable{
}
