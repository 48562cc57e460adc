/*
 * Loads the saved profile sites from the local database in the background while a progress dialog
 * is shown. It then dismisses the dialog and gives the list to the sites activity. Cancelling the
 * dialog cancels the task and closes the activity.
 */
package la.droid.qr.priva.zapper.tasks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.List;

import la.droid.qr.priva.MyProfileSites;
import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.database.ZapperDataSource;
import la.droid.qr.priva.zapper.model.LoginDataModel;

public class LoadSitesTask extends AsyncTask<Void, Void, List<LoginDataModel>> {

	/**
	 * Progress dialog to show loading animation
	 */
	private ProgressDialog progressDialog;

	/**
	 * Parent activity
	 */
	private MyProfileSites myProfileSites;

	public LoadSitesTask(MyProfileSites myProfileSites) {
		this.myProfileSites = myProfileSites;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		this.progressDialog = ProgressDialog.show(myProfileSites, "",
				myProfileSites.getString(R.string.zapper_wait), true);
		this.progressDialog.setCancelable(true);
		// Only the back key cancels the dialog; touches outside it are ignored.
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						try {
							// A cancelled AsyncTask does not run onPostExecute, so onListLoaded is
							// not called after this.
							LoadSitesTask.this.cancel(true);
							myProfileSites.finish();
						} catch (Exception e) {
						}
					}
				});
		this.progressDialog.show();
	}

	@Override
	protected List<LoginDataModel> doInBackground(Void... _void) {
		List<LoginDataModel> logins = new ZapperDataSource(
				this.myProfileSites).getMyProfileSites();
		return logins;
	}

	@Override
	protected void onPostExecute(List<LoginDataModel> result) {
		super.onPostExecute(result);
		// The dialog is dismissed before the list is handed over, so onListLoaded runs with no
		// dialog on screen.
		this.progressDialog.dismiss();
		this.myProfileSites.onListLoaded(result);
	}
}
