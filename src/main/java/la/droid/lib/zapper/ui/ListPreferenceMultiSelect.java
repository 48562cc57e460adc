/*
 * Multi-choice list preference that stores every checked entry value as one string joined by a
 * fixed separator token, keeping a copy in the default shared preferences. Opening the dialog
 * reloads and splits that string to tick matching boxes, and MultiChoiceListener records each tap
 * in checkedItems. On confirm the ticked values are joined and saved, unless their count exceeds
 * storeThreshold, which shows storeKey as a toast and reopens the dialog. savedValue holds the
 * last accepted string so a cancel can roll back.
 */
package la.droid.lib.zapper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import la.droid.lib.comun.CommonUtil;

public class ListPreferenceMultiSelect extends ListPreference {
	/**
	 * One flag per entry, written directly by MultiChoiceListener; its length must match the
	 * entries, which is why setEntries reallocates it.
	 */
	boolean[] checkedItems;
	private String savedValue;
	private SharedPreferences preferences;
	/**
	 * With the default 0, any selection of one or more values exceeds the limit and reopens the
	 * dialog, so setStoreSettings must be called for selections to persist.
	 */
	private int  storeThreshold=0;
	private String storeKey= "";

	public ListPreferenceMultiSelect(Context context) {
		this(context, null);
	}

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads getEntries().length, so entries must already be supplied through the attributes
		// when this constructor runs.
		checkedItems = new boolean[getEntries().length];
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public void setStoreSettings(int storeThreshold,String storeKey){
		this.storeThreshold=storeThreshold;
		this.storeKey=storeKey;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.preference.DialogPreference#onPrepareDialogBuilder(android.app.AlertDialog.Builder)
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Reloads the persisted string each time the dialog opens and records it as savedValue,
		// the value a cancel restores.
		String value=preferences.getString(getKey(),null);
		CommonUtil.logMessage("ListPreferenceMultiSelect","onPrepareDialogBuilder: "+value);
		setValue(value);
		savedValue=value;
		CharSequence[] entries = getEntries();
		CharSequence[] entryValues = getEntryValues();

		if (entries == null || entryValues == null || entries.length != entryValues.length) {
			throw new IllegalStateException("ListPreference requires an entries array and an entryValues array which are both the same length");
		}

		// Runs before setMultiChoiceItems so the dialog opens with the stored selection already
		// ticked.
		updateCheckedItems();

		builder.setMultiChoiceItems(entries, checkedItems, new MultiChoiceListener(this));
	}

	public void setEntries(CharSequence[] entries) {
		super.setEntries(entries);
		checkedItems = new boolean[entries.length];
	}

	/**
	 * Returns an array of the values of the selected items.
	 *
	 * @return array of values corresponding to the checked items
	 */
	public String[] getSelectedValues() {
		return splitValues(this.getValue());
	}

	public static String[] splitValues(CharSequence v) {
		// Null or empty input gives an empty array; for example, "a" + separator + "b" splits into
		// {"a", "b"}.
		return (v == null || "".equals(v)) ? new String[0] : ((String) v).split("OV=I=XseparatorX=I=VO");
	}

	public static String[] parseValues(String v) {
		return splitValues(v);
	}

	private void updateCheckedItems() {
		CharSequence[] entryValues = getEntryValues();
		for (int i = 0; i < entryValues.length; i++) {
			checkedItems[i] = false;
		}

		// Each stored value is trimmed and compared with every entry value, ticking each matching
		// index; stored values no longer among the entries tick nothing.
		String[] values = splitValues(this.getValue());

		if (values != null) {
			for (int j = 0; j < values.length; j++) {
				String curValue = values[j].trim();

				for (int i = 0; i < entryValues.length; i++) {
					CharSequence entry = entryValues[i];
					if ((entry != null) && entry.equals(curValue)) {
						checkedItems[i] = true;
					}
				}
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.DialogPreference#onDialogClosed(boolean)
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel discards the checkbox changes by putting savedValue back into both the preference
		// and storage.
		if(!positiveResult){
			CommonUtil.logMessage("ListPreferenceMultiSelect","onDialogClosed canceled");
			restoreValue();
		}else {
			CharSequence[] entryValues = getEntryValues();

			if (positiveResult && entryValues != null) {
				StringBuffer value = new StringBuffer();

				for (int i = 0; i < entryValues.length; i++) {
					if (checkedItems[i]) {
						// Each ticked value gets a trailing separator; ticking a and c builds "a"
						// + separator + "c" + separator, and the last separator is cut below.
						value.append(entryValues[i]).append( "OV=I=XseparatorX=I=VO" );
					}
				}

				// The change listener receives the buffer with the trailing separator still
				// attached, and the value is applied only when it returns true.
				if (callChangeListener(value)) {
					String val = value.toString();
					if (val.length() > 0 ) {
						// Strips the final separator; when nothing was ticked the string stays
						// empty, which splitValues turns into zero values.
						val  = val.substring(0, val.length() - "OV=I=XseparatorX=I=VO".length());
					}
					setValue(val);
				}
			}
			String[] values = getSelectedValues();
			CommonUtil.logMessage("ListPreferenceMultiSelect","store_stores: "+(values == null ? "null" : ""+values.length));
			// Over the limit, storeKey goes to the toast and the dialog reopens. Reopening runs
			// onPrepareDialogBuilder, which overwrites savedValue, so the old value is held and
			// put back, letting a later cancel roll back to it.
			if(values!=null && values.length>storeThreshold){
				CommonUtil.showShortToast(getContext(),storeKey);
				String tempValue=savedValue;
				showMultiSelectDialog();
				savedValue=tempValue;
			}else {
				persistValue();
			}
		}
	}

	private void persistValue() {
		// Records the accepted string as savedValue before writing it, so a later cancel rolls
		// back to this value.
		savedValue=getValue();
		preferences.edit().putString(getKey(), getValue()).commit();
	}

	private void restoreValue() {
		setValue(savedValue);
		preferences.edit().putString(getKey(), savedValue).commit();
	}

	@Override
	public int findIndexOfValue(String value) {
		if (value != null && value.trim().length() != 0 && getEntries() !=null && getEntries().length !=0) {
			// Compares against the display entries rather than entryValues, returning the index of
			// the label equal to value; null, blank or no match gives -1.
			CharSequence[] entryValues = getEntries();
			for (int i = 0; i < entryValues.length; i++) {
				CharSequence entry = entryValues[i];
				if (value.equals(entry)) {
					return i;
				}
			}
		}
		return -1;
	}
    public void showMultiSelectDialog(){
		// Passing null opens the dialog with no saved dialog state to restore.
		super.showDialog(null);
	}
	
}
