/*
 * Loads contacts off the UI thread for the Contactos activity: doInBackground queries the contacts
 * provider into a rows-by-three string array, and onPostExecute shows that array in the list or a
 * not-found message. The query reads searchQuery and listMode from the activity. In list mode 3
 * each contact is also checked for an email address, and matchCount counts the rows kept, which
 * showResults then uses to trim the array.
 */
package app.droid.lib;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

/**
 * La tarea que ejecuta la busqueda de contactos en segundo plano.
 *
 */
class ContactsLoadTask extends AsyncTask<Integer, Integer, String[][]> {
	
	/** Numero de contactos con email encontrados */
	private int matchCount = 0;
	final Contactos contactos;
	
	ContactsLoadTask(final Contactos contactos) {
		this.contactos = contactos;
	}

	@Override
	protected void onPostExecute(final String[][] result) {
		this.showResults(result);
	}

	@Override
	protected String[][] doInBackground(final Integer... params) {
		return this.loadContacts(params);
	}
	
	protected String[][] loadContacts(final Integer... params) {
		final String where;
		final Cursor cursor;
		// Only named contacts with a phone number are listed; a search adds a LIKE filter,
		// otherwise blank names are excluded.
		String selection = "display_name NOTNULL AND has_phone_number=1";
		
		if(this.contactos.searchQuery.length() > 0) {
			// Single quotes are doubled so the query text stays inside the SQL string literal; for
			// O'Neil the clause becomes LIKE '%O''Neil%'.
			selection += " AND display_name LIKE '%" + this.contactos.searchQuery.replace("'", "''") + "%'";
			where = selection;
		} else {
			selection += " AND display_name != '' AND display_name != ' '";
			where = selection;
		}
		
		// Starred contacts come first, then names in the locale's collation order.
		cursor = this.contactos.getContentResolver().query(Contacts.CONTENT_URI, Contactos.contactProjection, where, null, "starred DESC, display_name COLLATE LOCALIZED ASC");
		
		// Ahora debemos cargar los datos en algun lado
		if(cursor != null && (this.contactos.searchQuery.length() <= 0 || cursor.getCount() != 0)) {
			// Sized for every cursor row; in mode 3 skipped rows leave trailing null entries, e.g.
			// 5 rows with 2 emails fill rows 0 and 1 and leave 2 to 4 null.
			final String[][] result = new String[cursor.getCount()][(3)];
			int count = 0;
			
			while(cursor.moveToNext()) {
				// Llenamos el array de contactos
				final long id = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
				
				if(this.contactos.listMode == 3) {
					// Solo mostramos los contactos con email
					if(this.hasEmail(id)) {
						this.matchCount++;
					} else {
						continue;
					}
				}
				
				result[count][0] = (cursor.getInt(cursor.getColumnIndex(Contacts.STARRED)) != 0) ? "1" : "0";
				result[count][1] = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				result[count][2] = String.valueOf(id);
				count++;
			}
			
			cursor.close();
			
			return result;
		}
		
		if(cursor != null) {
			cursor.close();
		}
		
		return null;
	}
	
	protected void showResults(String[][] result) {
		try {
			this.contactos.loadingDialog.dismiss();
		} catch (final Exception e) {
			// NOP
		}
		
		try {
			if(result == null) {
				// A string resource equal to "0" puts the query after the not-found text; any
				// other value puts it before.
				if("0".equals(this.contactos.getString(StringRes.b))){
					CommonUtil.showActivityToast(this.contactos, this.contactos.getString(StringRes.y) + " '" + this.contactos.searchQuery + "'", Toast.LENGTH_LONG);
				} else {
					CommonUtil.showActivityToast(this.contactos, "'" + this.contactos.searchQuery + "' " + this.contactos.getString(StringRes.y), Toast.LENGTH_LONG);
				}
				
				this.contactos.finish();
			} else {
				if(this.contactos.listMode == 3) {
					if(this.matchCount == 0 && this.contactos.searchQuery.length() > 0) {
						if("0".equals(this.contactos.getString(StringRes.b))){
							CommonUtil.showActivityToast(this.contactos, this.contactos.getString(StringRes.y) + " '" + this.contactos.searchQuery + "'", Toast.LENGTH_LONG);
						} else {
							CommonUtil.showActivityToast(this.contactos, "'" + this.contactos.searchQuery + "' " + this.contactos.getString(StringRes.y), Toast.LENGTH_LONG);
						}
						
						// finish() is requested here, but the trimming and adapter setup below
						// still run.
						this.contactos.finish();
					}
				
					// matchCount equals the filled rows, so copying the first matchCount entries
					// drops the trailing nulls; in the example above the 5-row array becomes 2
					// rows.
					if(result.length != this.matchCount) {
						final String[][] newResult = new String[this.matchCount][3];
						
						for(int i = 0; i < this.matchCount; i++) {
							newResult[i] = result[i];
						}
						
						result = newResult;
					}
				}
				
				this.contactos.setListAdapter(new ContactsAdapter(this.contactos, this.contactos, result));
				this.contactos.getListView().setFastScrollEnabled(true);
				this.contactos.getListView().setOnItemClickListener(this.contactos);
			}
		} catch (final Exception e) {
			// NOP
		}
	}
	
	/**
	 * Counts the email data rows whose contact id matches; one or more means the contact has an
	 * email.
	 */
	private boolean hasEmail(final long contactId) {
	    final ContentResolver cr = this.contactos.getContentResolver();
	    final Cursor cur = cr.query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = ?", new String[]{Long.toString(contactId)}, null);
	    final int len = cur.getCount();
	    cur.close();
	    
	    if (len > 0) {
	        return true;
	    }
	    
	    return false;
	}
}
