/*
 * Holds the questions of one section of a multi-item group, starting as an empty list;
 * setQuestions replaces the list object itself.
 */
package la.droid.lib.zapper.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionList {

    private List<QuestionModel> questions = new ArrayList<>();

    public List<QuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionModel> questions) {
        this.questions = questions;
    }
}
