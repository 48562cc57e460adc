package app.droid.lib;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import la.droid.lib.zapper.model.QuestionModel;

/**
 * The views of the scan-to-pay form that the totals are read from and written to; the question
 * form fills them in as it builds the rows.
 */
public class InputPanel {
	/**
	 * The amount the user pays, when the code lets them type it.
	 */
	public EditText amountEdit;
	/**
	 * The tip question; its answer is a percentage of the amount.
	 */
	public QuestionModel cardFeeQuestion;
	public View feeRow;
	public TextView feeValue;
	public View serviceChargeRow;
	public TextView serviceChargeValue;
}
