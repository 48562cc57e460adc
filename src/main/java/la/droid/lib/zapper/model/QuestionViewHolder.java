/*
 * Ties one question to its label view and input view, so code holding the holder reaches all
 * three; every field is public and can be replaced.
 */
package la.droid.lib.zapper.model;

import android.view.View;

public class QuestionViewHolder {

    public View labelView;
    public View inputView;
    public QuestionModel question;

    public QuestionViewHolder(View labelView, View inputView, QuestionModel question) {
        this.labelView = labelView;
        this.inputView = inputView;
        this.question = question;
    }

}
