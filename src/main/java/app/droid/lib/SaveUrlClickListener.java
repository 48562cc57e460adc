/*
 * Save button handler for a named URL entry. It checks the name and URL fields, then shows a
 * non-cancelable progress dialog. It then starts a SaveEntryTask as the owner's detailTask with
 * kind, code, name, URL and format.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

class SaveUrlClickListener implements DialogInterface.OnClickListener {

	final EstadisticasShort owner;
	private final EditText nameField;
	private final EditText urlField;
	private final String kind;
	private final String code;
	private final String format;

	SaveUrlClickListener(EstadisticasShort owner, EditText nameField,
			EditText urlField, String kind, String code, String format) {
		super();
		this.owner = owner;
		this.nameField = nameField;
		this.urlField = urlField;
		this.kind = kind;
		this.code = code;
		this.format = format;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String name = nameField.getText().toString().trim();

		// A name made only of spaces trims to empty and is rejected with a toast.
		if (name.length() == 0) {
			CommonUtil.showToastResource(owner, StringIds.nameRequired,
					Toast.LENGTH_LONG);
		} else {
			final String url = urlField.getText().toString().trim();

			if ((url.length() >= 9)
					&& (url.startsWith("http://") || url
							.startsWith("https://"))) {

				owner.progressDialog = ProgressDialog.show(owner, "",
						owner.getString(StringIds.saving), true);
				owner.progressDialog.setCancelable(false);
				owner.progressDialog.show();

				try {
					owner.detailTask = new SaveEntryTask(owner);
					CommonUtil
							.executeAsyncTask(owner.detailTask, new String[] { kind, code, name, url,
									format });
				} catch (Exception e) {
					// If the task cannot be started, the progress dialog is dismissed; a failing
					// dismiss is ignored.
					try {
						owner.progressDialog.dismiss();
					} catch (Exception e1) {
					}
				}
			} else {
				CommonUtil.showToastResource(owner, StringIds.invalidUrl,
						Toast.LENGTH_LONG);
			}
		}
	}

}
