/*
 * Looks up a merchant site's details from its QR code info in the background and resolves its
 * currency. It saves the site name, logo and currency id locally and passes the result to the
 * profile screen. Data changes carried in the same reply are kept in a field and started on the
 * main thread in handleSiteInfo.
 */
package la.droid.lib.zapper.remote.tasks;

import android.os.AsyncTask;

import java.util.List;

import app.droid.lib.MyProfile;
import app.droid.lib.MyProfileBase;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.tasks.DataChangeTask;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.Currencies;
import la.droid.lib.zapper.remote.objects.Currency;
import la.droid.lib.zapper.remote.objects.DataChange;
import la.droid.lib.zapper.remote.objects.QrCodeInfo;
import la.droid.lib.zapper.remote.objects.SiteInfo;

public class SiteInfoTask extends AsyncTask<Void, String, SiteInfo> {
	private MyProfileBase profile;
	private int siteId;
	private int terminalId;
	private int currencyId;
	/**
	 * Written in the background step and read in handleSiteInfo; it stays null when no QR code
	 * info arrives.
	 */
	private List<DataChange> dataChanges;
	
	public SiteInfoTask(MyProfileBase profile, int siteId, int terminalId, int currencyId) {
		this.profile = profile;
		this.siteId = siteId;
		this.terminalId = terminalId;
		this.currencyId = currencyId;
	}

	@Override
	protected SiteInfo doInBackground(Void... params) {
		return fetchSiteInfo(params);
	}
	@Override
	protected void onPostExecute(SiteInfo result) {
		handleSiteInfo(result);
	}
	
	protected SiteInfo fetchSiteInfo(Void... params) {
		SiteInfo result;
		ZapperRemoteClient zrc = new ZapperRemoteClient(profile);
		QrCodeInfo qci = zrc.getQrCodeInfo(this.siteId, this.terminalId, this.currencyId);
		if (qci == null)
			result = null;
		else {
			dataChanges = qci.getDataChanges();
			SiteInfo o = qci.getSiteInfo();
			if (o != null) {
				int currencyId = o.getCurrencyId();
				// A currency id of 0 skips the lookup, and an id missing from the returned list
				// leaves currency unset.
				if (currencyId != 0) {
					Currencies cc = zrc.getCurrencies(currencyId);
					if (cc != null && cc.getCurrencies() != null) {
						for (Currency c : cc.getCurrencies())
							if (c.getId() == currencyId) {
								o.currency = c;
								break;
							}
					}
				}
			}
			result = o;
			
			// Save it for later
			try {
				// Any exception while saving is logged and swallowed, so the result still reaches
				// handleSiteInfo.
				ZapperDataStore zds = new ZapperDataStore(profile);
				zds.saveMerchantData(siteId, this.terminalId, o.getSiteName(), o.getSiteLogo(), o.getCurrencyId());
			}
			catch (Exception e) { CommonUtil.logError("SiteInfo", "", e); }
		}
		return result;
	}
	
	protected void handleSiteInfo(SiteInfo result) {
		// DataChangeTask.start runs on success and failure alike, and gets null when no reply
		// arrived.
		DataChangeTask.start(dataChanges, profile);
		if (result == null) {
			(this.profile).onError();
		}
		else {
			// Only a MyProfile receives the site info; other profiles get nothing on success.
			if (profile instanceof MyProfile)
				((MyProfile)(profile)).setSiteInfo(result);
		}
	}
}
