/*
 * Resolves the merchant and currency for a scanned code, then sets up scan.merchantSite on the UI
 * thread. doInBackground tries the server's QR code info first, then merchant data stored on the
 * device, then the currency code alone, and picks a currency from the server's currency list.
 * onPostExecute fills the merchant site from whichever source was used and saves it locally unless
 * it came from local storage. It then enables payment and refreshes the totals and display.
 */
package app.droid.lib;

import android.os.AsyncTask;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.model.ChoiceItem;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.Currencies;
import la.droid.lib.zapper.remote.objects.Currency;
import la.droid.lib.zapper.remote.objects.MerchantSite;
import la.droid.lib.zapper.remote.objects.QrCodeInfo;
import la.droid.lib.zapper.tasks.DataChangeTask;
import la.droid.lib.zapper.tasks.SaveRecordTask;

class QrCodeLookupTask extends AsyncTask<Void, Void, Void> {
	// Source of the merchant data: 1 = currency code only, 2 = stored merchant data, 3 = server QR code info
	private int status = 0;
	private QrCodeInfo qrCodeInfo = null;
	private Currency currency = null;
	private ChoiceItem merchantInfo = null;
	private int currencyId;
	private String qrData = "";
	private String currencyCode = "";
	final Scan2Pay scan;

	public QrCodeLookupTask(Scan2Pay s, String d, String c) {
		scan = s;
		qrData = d;
		currencyCode = c;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ZapperRemoteClient client = new ZapperRemoteClient(scan);
		if (CommonUtil.isServerReachable(scan)) {
			qrCodeInfo = new ZapperRemoteClient(scan).getQrCodeInfo(scan.merchantId, scan.terminalId, scan.scanMode);
		}
		// siteId holds the value later matched against currency ids: the site info's currency id,
		// the stored merchant's selected index, or -2.
		int siteId = 0;
		if (qrCodeInfo != null && qrCodeInfo.getSiteInfo() != null) {
			status = 3;
			siteId = qrCodeInfo.getSiteInfo().getCurrencyId();
		} else {
			ZapperDataStore dataStore = new ZapperDataStore(scan);
			merchantInfo = dataStore.getMerchantData(scan.merchantId, scan.terminalId);
			if (merchantInfo == null) {
				// With no stored data and a blank currency code, status stays 0 and no currency is
				// looked up, so onPostExecute reports no info.
				if (currencyCode != null && currencyCode.trim().length() > 0) {
					siteId = -2;
					status = 1;
				}
			} else {
				siteId = merchantInfo.getSelectedIndex();
				status = 2;
			}
		}
		// A server or stored value of 0 or less skips the currency list unless status is 1, which
		// leaves currency null.
		if (siteId > 0 || status == 1) {
			Currencies currencies = client.getCurrencies(siteId);
			if (currencies == null || currencies.getCurrencies() == null) {
				return null;
			}
			for (Currency c : currencies.getCurrencies()) {
				// The first currency whose id equals siteId or whose code matches currencyCode,
				// ignoring case, is chosen.
				if (c.getId() == siteId || c.getCode().equalsIgnoreCase(currencyCode)) {
					currency = c;
					currencyId = c.getId();
					break;
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (currency == null) {
			scan.handleResult("No info from QR Code");
		} else {
			scan.merchantSite = new MerchantSite();
			scan.merchantSite.setCurrency(currency);
			scan.merchantSite.setCurrencyId(currencyId);
			switch (status) {
				case 1:
					scan.merchantSite.setSiteName(qrData);
					break;
				case 2:
					scan.merchantSite.setSiteName(merchantInfo.getLabel());
					scan.merchantSite.setSiteLogo(merchantInfo.getHint());
					break;
				case 3:
					DataChangeTask.start(qrCodeInfo.getDataChanges(), scan);
					scan.merchantSite.setSiteName(qrCodeInfo.getSiteInfo().getSiteName());
					scan.merchantSite.setExternalMerchantToken(qrCodeInfo.getSiteInfo().getExternalMerchantToken());
					scan.merchantSite.setSiteLogo(qrCodeInfo.getSiteInfo().getSiteLogo());
					scan.merchantSite.setPaymentGatewayUrl(qrCodeInfo.getSiteInfo().getPaymentGatewayUrl());
					scan.merchantSite.setExternalMerchantId(qrCodeInfo.getSiteInfo().getExternalMerchantId());
					scan.merchantSite.setCurrencyId(qrCodeInfo.getSiteInfo().getCurrencyId());
					break;
				default:
					scan.handleResult("No info from QR Code");
					return;
			}
			// Merchant data that came from local storage is not saved again.
			if (status != 2) {
				CommonUtil.executeAsyncTask(new SaveRecordTask(scan, scan.merchantId, scan.terminalId, scan.merchantSite.getSiteName(), scan.merchantSite.getSiteLogo(), scan.merchantSite.getCurrencyId()), new Void[0]);
			}
			scan.canPay = true;
			// Totals are recomputed only when the amount field exists, after canPay has been set.
			if (scan.inputPanel.amountEdit != null) {
				scan.updateTotals(scan.inputPanel.amountEdit.getText().toString().trim());
			}
			scan.updateDisplay();
		}
	}
}
