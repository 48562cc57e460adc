/*
 * Background task that removes stored codes and then reloads the list. Each removal first goes
 * through Validator.removeCode with the code and its password, and only on success deletes the
 * local database row. Arguments are either one code and password or the delete-all marker pair.
 * Back on the UI thread it dismisses the activity's progress dialog, shows a toast if anything
 * failed, and reloads in every case.
 */
package app.droid.lib;

import android.os.AsyncTask;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;

class DeleteQrCodesTask extends AsyncTask
{
	final XqrCodesActivity activity;

	DeleteQrCodesTask(XqrCodesActivity activity)
	{
		this.activity = activity;
	}

	protected Boolean removeEntries(String... args)
	{
		try
		{
			String code = args[0];
			String password = args[1];
			// Both arguments set to the delete-all marker remove every unstarred code
			if ("la.droid.qr.x.DELETE_ALL".equals(code) && "la.droid.qr.x.DELETE_ALL".equals(password))
			{
				for (int i = 0; i < activity.items.length; i++)
				{
					XqrCode item = activity.items[i];
					if (!item.star && !item.star)
					{
						if (!Validator.removeCode(item.code, item.password))
						{
							// Stops at the first refused removal; rows already deleted stay
							// deleted and later ones are left untouched.
							return false;
						}
						XqrDatabase.deleteXqrCode(activity, item.code);
					}
				}
			}
			else
			{
				if (!Validator.removeCode(code, password))
				{
					return false;
				}
				XqrDatabase.deleteXqrCode(activity, code);
			}
			return true;
		}
		catch (Exception e)
		{
			CommonUtil.logError("XqrCodesActivity", "RemoveXqrCode", e);
		}
		return false;
	}

	protected void onRemoved(Boolean result)
	{
		try
		{
			// A dismissal error is ignored so the failure toast and the reload still run.
			activity.progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
		if (!result)
		{
			CommonUtil.showToastResource(activity,
					StringRes.delete_failed, Toast.LENGTH_LONG);
		}
		activity.startLoad();
	}

	@Override
	protected Object doInBackground(Object... args)
	{
		return removeEntries((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onRemoved((Boolean) result);
	}
}
