/*
 * Opens a rename dialog for one CSV column when its row is tapped: the title includes the column
 * label, the field is prefilled with the current name, and the confirm button hands the field,
 * holder and bound position to CsvItemEditDialogListener.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.droid.lib.CustomCsv.CsvItem;
import la.droid.lib.comun.CommonUtil;

class CsvItemEditClickListener implements View.OnClickListener {
	
	final CsvItemAdapter adapter;

	private final int position;
	private final CsvItem item;
	
	CsvItemEditClickListener(final CsvItemAdapter adapter, final CsvItem item, final int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(final View view) {
		final AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this.adapter.csv);
		builder.setTitle(this.adapter.csv.getString(StringRes.aK, this.item.label));
		final LinearLayout lv = (LinearLayout) this.adapter.inflater.inflate(LayoutRes.e, null);
		final EditText editText = (EditText) lv.findViewById(IdRes.dG);
		editText.setText(this.item.getName());
		lv.findViewById(IdRes.bx).setOnClickListener(new CsvItemClearListener(this, editText));
		lv.findViewById(IdRes.fi).setVisibility(View.GONE);
		builder.setView(lv);
		// A null listener means cancel just closes the dialog, leaving the name as it was.
		builder.setNegativeButton(StringRes.X, null);
		builder.setPositiveButton(StringRes.eC, new CsvItemEditDialogListener(this, editText, this.item, this.position));
		builder.show();
	}
	
}
