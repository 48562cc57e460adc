/*
 * DataItem subtype that adds no fields or behaviour of its own.
 */
package la.droid.lib.bigdata.remote.objects;

import com.zenlaro.bigdata.io.object.DataItem;

public class SettingsHolder extends DataItem {
}
