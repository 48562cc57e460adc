/*
 * Holds one question group's questions together with the views that show it: title, subtitle,
 * container and three check boxes. It also keeps the group's enabled and expandable flags. Enabled
 * address, billing, shipping and card groups are multi-item: they keep a list of QuestionList
 * sections, at most six and, once two exist, never fewer than one. A selected position tracks the
 * current section; addItem moves it to the new section and removeItem keeps it in range. Other
 * groups keep sections null and count as a single item.
 */
package la.droid.lib.zapper.model;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.zapper.constant.QuestionGroupEnum;

/**
 * keeps all current input elements and questions for each group
 *
 */

public class QuestionGroupState {

    private List<QuestionModel> questions;
    /**
     * The question group being edited.
     */
    private QuestionGroupEnum groupEnum;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout container;
    private boolean enabled = true;
    private boolean expandable = true;

    private CheckBox thirdCheckBox;
    private CheckBox secondCheckBox;
    private CheckBox firstCheckBox;
    /**
     * Sections of a multi-item group; null for other groups.
     */
    private List<QuestionList> sections;
    /**
     * Starts at 0; the setter does not check it against the section count.
     */
    private int selectedPosition = 0;
    /**
     * Starts at -1; nothing else in this class reads or writes it.
     */
    public int activeIndex = -1;

    public QuestionGroupState(QuestionGroupEnum groupEnum, List<QuestionModel> questions) {
        this.groupEnum = groupEnum;
        this.questions = questions;
        // enabled is still true here, so the choice rests on the group code alone; disabling the
        // group later makes isMultiItemGroup false but keeps the list.
        if (isMultiItemGroup()) {
            sections = new ArrayList<>();
        } else {
            sections = null;
        }
    }

    public List<QuestionModel> getQuestions() {
        return questions;
    }

    public int getGroupId() {
        return groupEnum.getCode();
    }

    public List<QuestionList> getSections() {
        return sections;
    }

    public void setSections(List<QuestionList> sections) {
        this.sections = sections;
    }

    public boolean canAddItem() {
        // Caps the sections at six: with 5 an add is allowed, with 6 it is refused.
        return isMultiItemGroup() && sections.size() < 6;
    }

    public boolean canRemoveItem() {
        // Refuses to remove the last section; removal needs two or more sections.
        return isMultiItemGroup() && sections.size() > 1;
    }

    public int getItemCount() {
        // A null or empty list still counts as one item, so a fresh multi-item group and any
        // single-item group both report 1.
        return sections != null && sections.size() > 0 ? sections.size() : 1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isMultiItemGroup() {
        return isEnabled() && (groupEnum.getCode() == QuestionGroupEnum.ADDRESS.getCode()
                        || groupEnum.getCode() == QuestionGroupEnum.BILLING_ADDRESS.getCode()
                        || groupEnum.getCode() == QuestionGroupEnum.SHIPPING_ADDRESS.getCode()
                        || groupEnum.getCode() == QuestionGroupEnum.CARD.getCode()
        );
    }

    public void addItem() {
        if (canAddItem()) {
            sections.add(new QuestionList());
            // Selects the new section: going from 2 to 3 sections selects index 2, and from 0 to 1
            // selects index 0.
            setSelectedPosition(sections.size() - 1);
        }
    }

    public QuestionList removeItem() {
        QuestionList question = null;
        if (canRemoveItem()) {
            // Removes the selected section; selectedPosition must be a valid index, or List.remove
            // throws IndexOutOfBoundsException.
            question = sections.remove(selectedPosition);
            // Moves the selection back when the last section was removed: removing index 2 of 3
            // leaves 2 sections and selects 1. Removing index 0 keeps 0, which now points at the
            // next section.
            if (selectedPosition >= sections.size()) {
                setSelectedPosition(sections.size() - 1);
            }
        }
        // Null when nothing was removed, either because the group is not multi-item or because
        // only one section is left.
        return question;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public void setSubtitleView(final TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public CheckBox getThirdCheckBox() {
        return thirdCheckBox;
    }

    public void setThirdCheckBox(final CheckBox thirdCheckBox) {
        this.thirdCheckBox = thirdCheckBox;
    }

    public CheckBox getFirstCheckBox() {
        return firstCheckBox;
    }

    public void setFirstCheckBox(final CheckBox firstCheckBox) {
        this.firstCheckBox = firstCheckBox;
    }

    public CheckBox getSecondCheckBox() {
        return secondCheckBox;
    }

    public void setSecondCheckBox(final CheckBox secondCheckBox) {
        this.secondCheckBox = secondCheckBox;
    }

    /**
     * The item of the group shown, the same as getSelectedPosition.
     */
    public int getIndex() {
        return selectedPosition;
    }
}
