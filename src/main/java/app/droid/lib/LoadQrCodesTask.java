/*
 * Loads the stored codes that match the activity's current query in the background, then shows
 * them on the UI thread. The result replaces activity.items, which the delete task and the pager's
 * CSV and export buttons read later. After the progress dialog is dismissed, either the empty
 * state is shown or the count label, list adapter and item click handler are set up.
 */
package app.droid.lib;

import android.os.AsyncTask;
import android.widget.TextView;

import la.droid.lib.storage.XqrCode;
import la.droid.lib.storage.XqrDatabase;

class LoadQrCodesTask extends AsyncTask<Integer, Integer, XqrCode[]>
{
	final XqrCodesActivity activity;

	LoadQrCodesTask(XqrCodesActivity activity)
	{
		this.activity = activity;
	}

	protected XqrCode[] loadEntries(Integer... args)
	{
		return XqrDatabase.searchXqrCodes(activity, activity.query);
	}

	protected void showEntries(XqrCode[] entries)
	{
		activity.items = entries;
		try
		{
			activity.progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
		if (activity.items == null || activity.items.length == 0)
		{
			activity.showEmptyState();
		}
		else
		{
			int count = activity.items.length;
			String sCount;
			// Only a count of 1 takes the singular word; for example, 3 items read as "3", a
			// space, then the plural string.
			if (count == 1)
			{
				sCount = count + " " + activity.getString(StringRes.code_singular);
			}
			else
			{
				sCount = count + " " + activity.getString(StringRes.code_plural);
			}
			((TextView) activity.findViewById(IdRes.count_label)).setText(sCount);
			activity.setListAdapter(new QrListAdapter(activity, activity.items));
			activity.getListView().setOnItemClickListener(
					new QrItemClickListener(this));
			activity.getListView().setFastScrollEnabled(true);
		}
	}

	@Override
	protected XqrCode[] doInBackground(Integer... args)
	{
		return loadEntries(args);
	}

	@Override
	protected void onPostExecute(XqrCode[] result)
	{
		showEntries(result);
	}
}
