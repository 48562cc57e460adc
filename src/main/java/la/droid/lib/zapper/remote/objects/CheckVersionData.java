/*
 * Serializable type with no fields, so its instances carry no data.
 */
package la.droid.lib.zapper.remote.objects;

import java.io.Serializable;

public class CheckVersionData implements Serializable {

}
