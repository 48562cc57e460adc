/*
 * Applies a confirmed rename to both the row holder and the list item at the bound position.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.widget.EditText;

import app.droid.lib.CustomCsv.CsvItem;
import la.droid.lib.comun.HtmlEscaper;

class CsvItemEditDialogListener implements DialogInterface.OnClickListener {
	
	final CsvItemEditClickListener dialog;
	private final int position;
	private final CsvItem item;
	private final EditText editText;
	
	CsvItemEditDialogListener(final CsvItemEditClickListener dialog, 
			final EditText editText, final CsvItem item, final int position) {
		this.dialog = dialog;
		this.editText = editText;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The text is trimmed, then CSV-escaped, and the length check runs on the escaped result,
		// so an entry that ends up empty keeps the old name.
		final String newName = HtmlEscaper.escapeCsv(this.editText.getText().toString().trim());
		
		if(newName.length() > 0) {
			this.item.setName(newName);
			this.dialog.adapter.csv.items.get(this.position).name = newName;
		}
	}
	
}
