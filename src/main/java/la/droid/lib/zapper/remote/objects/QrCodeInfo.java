/*
 * Reply that groups a SiteInfo under "SiteInfo" and DataChange entries under "DataChanges"; each
 * is null when its key is absent.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QrCodeInfo implements Serializable {

	@SerializedName("SiteInfo")
	private SiteInfo siteInfo;
	@SerializedName("DataChanges")
	private List<DataChange> dataChanges;

	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	public List<DataChange> getDataChanges() {
		return dataChanges;
	}

}
