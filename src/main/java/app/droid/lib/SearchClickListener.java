/*
 * Dialog button handler that passes the given table and the entered text to the owner's buildCsv,
 * then reports the outcome with a toast.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class SearchClickListener implements DialogInterface.OnClickListener {

	final EstadisticasShort owner;
	private final EditText searchField;
	private final String[][] table;

	SearchClickListener(EstadisticasShort owner, EditText searchField,
			String[][] table) {
		super();
		this.owner = owner;
		this.searchField = searchField;
		this.table = table;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String search = searchField.getText().toString();

		// Blank or whitespace-only input is rejected with a short toast, and buildCsv is not
		// called.
		if ((search == null) || (search.trim().length() == 0)) {
			CommonUtil.showToastWithDuration(owner
					.getApplicationContext(), owner.getString(StringIds.emptyName),
					Toast.LENGTH_SHORT);
		} else {
			final String csv = owner.buildCsv(table, search);
			// A null result from buildCsv means the export failed; otherwise the returned string
			// is added after the success message.
			if (csv == null) {
				CommonUtil
						.showToastWithDuration(owner.getApplicationContext(), owner
								.getString(StringIds.csvError), Toast.LENGTH_LONG);
			} else {
				CommonUtil.showToastWithDuration(owner.getApplicationContext(),
						owner.getString(StringIds.csvSaved) + " "
								+ csv, Toast.LENGTH_LONG);
			}
		}
	}

}
