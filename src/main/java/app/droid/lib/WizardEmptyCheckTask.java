/*
 * Checks in the background whether any logins are stored. It hides the given progress layout when
 * there are none and shows it otherwise; a null list counts as empty.
 */
package app.droid.lib;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.model.AnswerEntry;

class WizardEmptyCheckTask extends AsyncTask<Void,Void,Boolean> {
	final MyProfileWizard owner;

	private RelativeLayout progressLayout;


	public WizardEmptyCheckTask(MyProfileWizard w,RelativeLayout l){
		owner = w;

		progressLayout = l;
	}



	@Override
	protected Boolean doInBackground(Void[] p) { return checkEmpty(p); }

	@Override
	protected void onPostExecute(Boolean p) { updateEmptyView(p); }



	protected Boolean checkEmpty(Void[] p){
		ZapperDataStore store = new ZapperDataStore(owner);

		List<AnswerEntry> entries = store.getLogins();

		if(entries == null || entries.size() == 0){
			return true;
		}

		return false;
	}

	protected void updateEmptyView(Boolean p){
		super.onPostExecute(p);

		// True means empty, which sets the layout to GONE. For example, one stored login gives
		// false and sets the layout to VISIBLE.
		progressLayout.setVisibility(p ? View.GONE : View.VISIBLE);
	}
}
