/*
 * Holds the input field, the question model and two label-and-container pairs of one question row,
 * with no behavior of its own.
 */
package app.droid.lib;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import la.droid.lib.zapper.model.QuestionModel;

public class QuestionViewHolder {
	public EditText input;
	public QuestionModel question;

	public TextView label1;
	public RelativeLayout container1;

	public TextView label2;
	public RelativeLayout container2;
}
