/*
 * Fetches one merchant site in the background and attaches the currency record that matches the
 * site's currency id. It then stores the site's name and image locally and reports the site, or a
 * network error, to the profile screen. Both remote requests share one ZoomLoginService.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.os.AsyncTask;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.database.ZapperDataSource;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.Currencies;
import la.droid.qr.priva.zapper.remote.objects.Currency;
import la.droid.qr.priva.zapper.remote.objects.GetMerchantSiteResponse;

public class GetMerchantSiteTask extends AsyncTask<Integer, Integer, GetMerchantSiteResponse> {

	/**
	 * Activity
	 */
	private MyProfileBase myProfile;

	public GetMerchantSiteTask(MyProfileBase myProfile) {
		this.myProfile = myProfile;
	}

	@Override
	protected GetMerchantSiteResponse doInBackground(Integer... params) {
		// Expects execute(merchantId, siteId) in that order; the Integer values are unboxed here.
		int merchantId = params[0];
		int siteId = params[1];

		// Get merchant site
		ZoomLoginService service = new ZoomLoginService(myProfile);
		GetMerchantSiteResponse merchant = service.getMerchantSites(merchantId,
				siteId);

		// Find site currency and match it.
		if (merchant != null && merchant.getSite() != null) {
			int currencyId = merchant.getSite().getCurrencyId();
			// A currency id of 0 skips the currency request entirely.
			if (currencyId != 0) {
				Currencies currencies = service.getCurrencies(currencyId);
				if (currencies != null && currencies.getCurrencies() != null) {
					for (Currency c : currencies.getCurrencies()) {
						// Example: site currency id 5 with returned ids 3 and 5 picks the second
						// entry; with no match the site's currency is left as it was.
						if (c.getId() == currencyId) {
							merchant.getSite().setCurrency(c);
							break;
						}
					}
				}
			}
		}

		// Save name and image of the merchant site here.
		try {
			ZapperDataSource datasource = new ZapperDataSource(
					myProfile);
			// When merchant is null this line throws, the catch swallows it, and the null result
			// reaches onPostExecute as a network error.
			datasource.createMerchantSiteData(merchantId, siteId, merchant.getSite().getSiteName(), merchant.getSite().getSiteImage());
		} catch (Exception e) {
			// Do not let ZapperDataSource failures affect the login process
		}

		return merchant;
	}

	@Override
	protected void onPostExecute(GetMerchantSiteResponse result) {
		if (result == null)
			this.myProfile.onNetworkError();
		else
			this.myProfile.onGetMerchantSiteComplete(result.getSite());
	}
}
