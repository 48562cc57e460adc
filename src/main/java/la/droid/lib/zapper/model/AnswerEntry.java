/*
 * Holds a title and subtitle for one answer row, plus an optional ChoiceItem that stays null until
 * setOption is called.
 */
package la.droid.lib.zapper.model;

public class AnswerEntry {

    private String title;
    private String subtitle;
    private ChoiceItem option;

    public AnswerEntry() {
    }

    public AnswerEntry(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ChoiceItem getOption() {
        return option;
    }

    public void setOption(ChoiceItem option) {
        this.option = option;
    }

    /**
     * Returns the same ChoiceItem as getOption; there is no separate site field.
     */
    public ChoiceItem getSite() {
        return option;
    }
}
