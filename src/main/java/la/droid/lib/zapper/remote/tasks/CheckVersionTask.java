/*
 * Asks the server whether this app version needs or offers an update and caches the first non-null
 * reply for the whole process. On the main thread it then applies the restaurant feature and may
 * show an update dialog. Later runs return the cached reply instead of calling the server again.
 * The static lastFinishTime, shared with DialogClickListener, lets a task whose activity opens
 * right after a forced exit finish that activity too. DontShowCheckListener writes the per-version
 * opt-out that onPostExecute reads back before it shows an optional update.
 */
package la.droid.lib.zapper.remote.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import app.droid.lib.DeCamara;
import app.droid.lib.LayoutIds2;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.gcm.RegistrationStore;
import la.droid.lib.zapper.constant.CheckVersionFeatureEnum;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.dialog.ConfigHelper;
import la.droid.lib.zapper.dialog.InstallationId;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.CheckVersionFeature;
import la.droid.lib.zapper.remote.objects.CheckVersionFeatureMerchant;
import la.droid.lib.zapper.remote.objects.CheckVersionResponse;

public class CheckVersionTask extends AsyncTask<Void, String, CheckVersionResponse> {
	/**
	 * Set by onPostExecute from the first non-null reply; while it is set, doInBackground returns
	 * it without a network call.
	 */
	public static CheckVersionResponse cachedResponse = null;
	static final String dontShowKey = QrdLib.getAppPackage() + ".api_ver.dont_show";
	private static boolean fetchAllowed = true;
	Context c;
	/**
	 * Milliseconds of the last forced finish; it stays 0 until one happens, so isRecentlyFinished
	 * starts out false.
	 */
	static long lastFinishTime = 0;
	/**
	 * Limits the optional update dialog to once per process; a required update ignores it.
	 */
	private static boolean dialogShown = false;
	
	public CheckVersionTask(Context c) {
		this.c = c;
	}
	@Override
	protected synchronized CheckVersionResponse doInBackground(Void... params) {
		CheckVersionResponse r = null;
		if (cachedResponse != null) {
			// With a cached reply and a DeCamara context, the task waits one second before
			// returning it, unless a forced finish happened within the last 500 ms.
			if (c instanceof DeCamara) {
				if (!isRecentlyFinished())
					try { Thread.sleep(1000); } catch (Exception e) {}
			}
			r = cachedResponse;
		}
		else if (fetchAllowed) {
			RegistrationStore rs = new RegistrationStore(c);
			String gcm = rs.getRegistrationId();
			ZapperRemoteClient client = new ZapperRemoteClient(c);
			String installationId = InstallationId.getInstallationId(c);
			SharedPreferences prefs = c.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
			String phone = ConfigHelper.getConfigValue(QuestionEnum.PHONE_NUMBER.getCode(), null, prefs);
			// May return null; onPostExecute then does nothing and nothing is cached, so the next
			// run tries the server again.
			r = client.checkVersion(installationId, gcm, phone);
		}
		return r;
	}
	
	/**
	 * True when a forced finish was recorded under 500 ms ago, e.g. a last finish at 10,000 ms and
	 * a current time of 10,300 ms give 300 < 500.
	 */
	private boolean isRecentlyFinished() {
		return System.currentTimeMillis() - lastFinishTime < 500;
	}
	
	@Override
	protected void onPostExecute(CheckVersionResponse response) {
		if (response == null)
			return;
		
		cachedResponse = response;
		
		// Only the first feature whose id matches the restaurant value is applied.
		if (response.getFeatures() != null) {
			for (CheckVersionFeature f : response.getFeatures()) {
				if (f.getFeatureId() == CheckVersionFeatureEnum.RESTAURANT.getValue()) {
					applyFeature(f);
					break;
				}
			}
		}
		
		if (c instanceof Activity) {
			Activity a = (Activity) c;
			
			// If another activity was just forced to exit, this one exits too and restarts the 500
			// ms window, so activities that open one after another all close.
			if (this.isRecentlyFinished()) {
				try {
					a.finish();
					lastFinishTime = System.currentTimeMillis();
				}
				catch (Exception e) {}
				return;
			}
			
			boolean updateAvailable = response.isUpdateAvailable();
			boolean updateRequired = response.isUpdateRequired();
			if (updateAvailable || updateRequired) {
				SharedPreferences prefs = a.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
				// An optional update is skipped once a dialog has been shown in this process, or
				// when the saved opt-out equals the current version name; a required update always
				// shows.
				if (!updateRequired && (dialogShown || QrdLibApplication.getVersionName(c).equals(prefs.getString(dontShowKey, null))))
					return;
				// The camera preview is paused behind the dialog; DialogClickListener resumes it
				// when the user picks the later button.
				if (DeCamara.instance != null)
					try { DeCamara.instance.pausePreview(); } catch (Exception e) {}
				dialogShown = true;
				AlertDialog.Builder b = CommonUtil.createAlertBuilder(a);
				b.setTitle(a.getString(StringIds2.updateDialogTitle));
				LayoutInflater inflater = a.getLayoutInflater();
				LinearLayout alertView = (LinearLayout)inflater.inflate(LayoutIds2.checkVersionDialog, null);
				if (updateRequired) {
					TextView tv = (TextView) alertView.findViewById(ViewIds.checkVersionMessage);
					tv.setText(a.getString(StringIds2.mandatoryUpdateMessage) + " " + a.getString(StringIds2.mandatoryUpdateNote));
				}
				else {
					TextView tv = (TextView) alertView.findViewById(ViewIds.checkVersionMessage);
					tv.setText(StringIds2.optionalUpdateMessage);
				}
				b.setView(alertView);
				// A required update hides the opt-out box, so it cannot be turned off for good.
				CheckBox cb = (CheckBox) alertView.findViewById(ViewIds.dontShowAgain);
				if (updateRequired) {
					cb.setVisibility(View.GONE);
				}
				else {
					cb.setOnCheckedChangeListener(new DontShowCheckListener(this, prefs));
				}
				// For a required update the negative button exits the activity; otherwise it only
				// closes the dialog.
				b.setNegativeButton(updateRequired ? StringIds2.exitButton : StringIds2.laterButton, new DialogClickListener(updateRequired, a));
				b.setPositiveButton(StringIds2.updateButton, new UpdateClickListener(this, a));
				// Not cancelable, so the back key cannot dismiss the dialog without one of its
				// buttons.
				b.setCancelable(false);
				b.show();
			}
		}
	}
	
	/**
	 * Stored site ids that the server still lists are kept, and every other stored site has its
	 * history deleted. The waiter flag becomes true if any listed merchant is enabled. If the
	 * feature is disabled or has no merchant list, every stored site's history is removed and the
	 * flag is false. Stored names must parse as integers for the delete.
	 */
	private void applyFeature(CheckVersionFeature feature) {
		if (feature != null) {
			CommonUtil.logMessage("CHECKVERSION", "Resulting checkversion object:\n" + new Gson().toJson(feature));
			ZapperDataStore zds = new ZapperDataStore(c);
			List<String> storedSites = zds.getRestaurantMerchantNames();
			boolean waiterActive = false;
			if (feature.isEnabled() && feature.getMerchants() != null) {
				for (CheckVersionFeatureMerchant m : feature.getMerchants()) {
					storedSites.remove(String.valueOf(m.getMerchantSiteId()));
					if (m.isEnabled())
						waiterActive = true;
				}
			}
			for (String merchantSiteToDelete : storedSites) {
				zds.deleteRestaurantHistory(Integer.valueOf(merchantSiteToDelete));
			}
			SharedPreferences prefs = c.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean(QrdLib.waiterActiveKey, waiterActive);
			ed.commit();
		}
	}
}
