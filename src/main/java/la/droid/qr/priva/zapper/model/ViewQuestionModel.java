package la.droid.qr.priva.zapper.model;

import android.view.View;

/**
 * The Class ViewQuestionModel.
 */
public class ViewQuestionModel {

	/**
	 * Links a question to its label view and input view.
	 */
	public View label;
	public View view;
	public QuestionModel question;
	
	/**
	 * Instantiates a new view question model.
	 *
	 * @param label the label
	 * @param view the view
	 * @param question the question
	 */
	public ViewQuestionModel(View label, View view, QuestionModel question) {
		this.label = label;
		this.view = view;
		this.question = question;
	}

}
