/*
 * Copies a spinner's selection into its question model and updates the summary label. Position 0
 * counts as no choice and clears the answer; any other position stores the item index counted from
 * zero (pos - 1) and the item's text. For the credit card month and year spinners the summary
 * shows both parts of the date, reading the other part from the shared ConfigHelper.dateFields
 * map. The chosen country position is also saved to preferences.
 */
package la.droid.lib.zapper.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.model.QuestionModel;

	final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {

		private final QuestionModel model;
		private final TextView summaryView;
		private final Spinner spinner;
		private final SharedPreferences preferences;

		SpinnerSelectionListener2(QuestionModel model, TextView summaryView, Spinner spinner,
				SharedPreferences preferences) {
			this.model = model;
			this.summaryView = summaryView;
			this.spinner = spinner;
			this.preferences = preferences;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (pos == 0) {
				this.model.setAnswer(null);
				this.model.setStringAnswer("");
				if (this.summaryView != null) {
					this.summaryView.setText("");
				}
			} else {
				// e.g. pos 3 stores the answer "2" together with the text of the third item after
				// the placeholder.
				this.model.setAnswer(String.valueOf(pos - 1));
				this.model.setStringAnswer(this.spinner.getSelectedItem().toString());
				if (this.summaryView != null) {
					this.summaryView.setText(this.model.getStringAnswer());
				}
				if (this.model.getId() == QuestionEnum.ADDRESS_COUNTRY.getCode()) {
					// The raw spinner position, counting the placeholder, is saved rather than pos
					// - 1.
					this.preferences.edit().putInt(ConfigHelper.countryPickerKey, pos).commit();
				}
			}
			// group 1 holds the expiry date, group 2 the start date; index 0 is the month, 1 the year
			if ((this.model.getId() == QuestionEnum.CREDIT_CARD_START_DATE_MONTH.getCode()) ||
					(this.model.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH.getCode())) {
				// A month spinner reads the year from slot 1 of its group's array; e.g. month "05"
				// with year "2027" shows "05 / 2027", and with no year only "05".
				QuestionModel[] answersByGroup = ConfigHelper.dateFields.get(this.model.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH.getCode() ? 1 : 2);
				String date;
				if (answersByGroup[1] == null) {
					date = "";
				} else {
					date = answersByGroup[1].getStringAnswer();
				}
				// The separator is added only when both the other part and this answer are not
				// empty.
				if ((date.length() > 0) && (this.model.getStringAnswer().length() > 0)) {
					date = " / " + date;
				}

				if (this.summaryView != null) {
					this.summaryView.setText(this.model.getStringAnswer() + date);
				}
			} else if ((this.model.getId() != QuestionEnum.CREDIT_CARD_START_DATE_YEAR.getCode()) &&
					(this.model.getId() != QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode())) {
				// All other questions leave the label to ConfigHelper.refreshLabel, which runs
				// after the summary text was already set above.
				ConfigHelper.refreshLabel(this.summaryView, this.model);
			} else {
				// A year spinner reads the month from slot 0 and puts it first, so the label keeps
				// the same "month / year" order.
				QuestionModel[] answersByGroup = ConfigHelper.dateFields.get(this.model.getId() == QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode() ? 1 : 2);
				String date;
				if (answersByGroup[0] == null) {
					date = "";
				} else {
					date = answersByGroup[0].getStringAnswer();
				}
				if ((date.length() > 0) && (this.model.getStringAnswer().length() > 0)) {
					date = date + " / ";
				}
				if (this.summaryView != null) {
					this.summaryView.setText(date + this.model.getStringAnswer());
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// empty
		}
	}
