/*
 * Lists the options in ConfigHelper.options as radio buttons shown with a percent sign, followed
 * by one custom row with a free-text input. selectedIndex, selectedButton, customButton and
 * customInput are package-visible so that RadioOptionClickListener and CustomOptionClickListener
 * can update them. A pick from either kind of row writes the question's answer and runs onChange.
 * The custom row is inflated once and reused, while option rows may come from recycled views.
 */
package la.droid.lib.zapper.dialog;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.droid.lib.LayoutIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.zapper.model.QuestionModel;
import la.droid.lib.zapper.remote.objects.PickerOption;

class PickerOptionAdapter implements ListAdapter {
	/**
	 * -1 means nothing is selected; otherwise it is the adapter position of the chosen row.
	 */
	int selectedIndex;
	RadioButton selectedButton;
	private RelativeLayout customRow;
	RadioButton customButton;
	/**
	 * Fixed at construction, so later changes to ConfigHelper.options are not shown; data set
	 * observers are ignored as well.
	 */
	private int count;
	private TextView customLabel;
	EditText customInput;
	private ImageView customIcon;
	private final QuestionModel model;
	private final Runnable onChange;
	private final LayoutInflater inflater;

	PickerOptionAdapter(LayoutInflater inflater, QuestionModel model, Runnable onChange) {
		this.inflater = inflater;
		this.model = model;
		this.onChange = onChange;
		final int n = -1;
		selectedIndex = n;
		selectedButton = null;
		customRow = null;
		customButton = null;
		// One extra row for the custom value
		count = ((ConfigHelper.options == null) ? 0 : ConfigHelper.options.size()) + 1;
		customLabel = null;
		customInput = null;
		customIcon = null;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean isEmpty() {
		// Never empty, because the custom row always counts.
		return false;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		// No item objects are exposed; rows read ConfigHelper.options directly by position.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean hasStableIds() {
		return false;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The last position is always the custom row: with 4 options, count is 5 and position 4 is
		// custom.
		if (position == count - 1) {
			// Built on the first call and returned on every later one, so its listeners are
			// attached only once.
			if (this.customRow == null) {
				RelativeLayout linearLayout = (RelativeLayout) inflater.inflate(
						LayoutIds2.customOptionRow, parent, false);
				customRow = linearLayout;
				customButton = (RadioButton) customRow.findViewById(ViewIds.customOptionButton);
				customLabel = (TextView) customRow.findViewById(ViewIds.customOptionLabel);
				customInput = (EditText) customRow.findViewById(ViewIds.customOptionInput);
				customIcon = (ImageView) customRow.findViewById(ViewIds.customOptionIcon);
				customButton.setOnClickListener(new CustomOptionClickListener(this, position, model, onChange));
				customInput.addTextChangedListener(new ModelTextWatcher(this, model, onChange));
			}
			view = customRow;
		} else {
			RadioButton button;
			if (convertView == null) {
				button = (RadioButton) inflater.inflate(LayoutIds2.optionRadioButton, parent,
						false);
				view = button;
			} else {
				button = (RadioButton) convertView;
				view = button;
			}
			String value = ((PickerOption) ConfigHelper.options.get(position)).getPickerValue();
			button.setText(new StringBuilder(String.valueOf(value)).append(" %").toString());
			// A new listener is set on each bind, so a recycled button reports its current
			// position and value.
			button.setOnClickListener(new RadioOptionClickListener(this, position, button, model, value, onChange));
			// Preselects row 1 when nothing is selected yet by simulating a click, so the model
			// and callback update just as for a tap.
			if (this.selectedButton == null && 1 == position) {
				button.performClick();
			}
		}
		return view;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Swaps the custom radio for the label, input and icon when showing, and back when hiding;
	 * does nothing before the custom row exists.
	 */
	final void showCustomInput(boolean show) {
		if (customRow != null) {
			customButton.setVisibility(show ? View.GONE : View.VISIBLE);
			customLabel.setVisibility(show ? View.VISIBLE : View.GONE);
			customInput.setVisibility(show ? View.VISIBLE : View.GONE);
			customIcon.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
