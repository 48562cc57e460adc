/*
 * Copies a spinner choice into a question model, treating position 0 as no answer. For the
 * start-year and expiry-year questions, it also joins a paired model's text into the displayed
 * value.
 */
package la.droid.lib.zapper.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.model.QuestionModel;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	private final QuestionModel model;
	private final TextView valueView;
	private final Spinner spinner;

	SpinnerSelectionListener(QuestionModel model, TextView valueView, Spinner spinner) {
		this.model = model;
		this.valueView = valueView;
		this.spinner = spinner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 clears both answers. Other positions store the index counted from position 1,
		// so position 3 stores "2", along with the selected item's text as the string answer.
		if (position == 0) {
			model.setAnswer(null);
			model.setStringAnswer("");
			if (valueView != null) {
				valueView.setText("");
			}
		} else {
			model.setAnswer(new StringBuilder(String.valueOf(position - 1)).toString());
			model.setStringAnswer(spinner.getSelectedItem().toString());
			if (valueView != null) {
				valueView.setText(model.getStringAnswer());
			}
		}
		if (model.getId() == QuestionEnum.CREDIT_CARD_START_DATE_YEAR.getCode()
				|| model.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode()) {
			// dateFields is read at key 1 for the expiry year and key 2 for the start year;
			// element 0 of the array is the model whose text appears before the year, and it may
			// be null.
			QuestionModel[] questionModels = (QuestionModel[]) ConfigHelper.dateFields
					.get(model.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode() ? 1 : 2);
			String value;
			if (questionModels[0] == null) {
				value = "";
			} else {
				value = questionModels[0].getStringAnswer();
			}
			// Partner text "x" and year text "y" display as "x / y"; the separator is left out
			// when either is empty.
			if (model.getStringAnswer().length() > 0 && value.length() > 0) {
				value = new StringBuilder(String.valueOf(value)).append(" / ").toString();
			}
			if (valueView != null) {
				valueView.setText(new StringBuilder(String.valueOf(value)).append(model.getStringAnswer()).toString());
			}
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
