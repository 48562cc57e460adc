package la.droid.lib.zapper.facebook.objects;

import java.io.Serializable;

/**
 * language object
 *
 */
public class Language implements Serializable{
}
