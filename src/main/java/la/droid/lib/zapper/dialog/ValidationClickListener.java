/*
 * On click, it hides the inputs and labels of answered questions in questionFields, then chooses
 * which section views to hide or show. A question counts as answered when its trimmed answer is
 * non-empty, or longer than 7 characters for a phone number. If every field is answered, the
 * primary group, third checkbox, divider and status text are hidden. If any field is answered, the
 * success text is shown. Answered fields in allFields then have their input and label set visible.
 * If any such field exists, the secondary group and footer are shown too.
 */
package la.droid.lib.zapper.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.droid.lib.StringRes;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionViewHolder;

class ValidationClickListener implements View.OnClickListener {
    private final View hintView;
    private final List questionFields;
    private final ViewGroup group;
    private final ViewGroup primaryGroup;
    private final QuestionGroupState entry;
    private final View divider;
    private final TextView statusText;
    private final TextView successText;
    private final List allFields;
    private final ViewGroup secondaryGroup;
    private final View footer;

    ValidationClickListener(View hintView, List questionFields, ViewGroup group, ViewGroup primaryGroup,
            QuestionGroupState entry, View divider, TextView statusText, TextView successText, List allFields,
            ViewGroup secondaryGroup, View footer) {
        this.hintView = hintView;
        this.questionFields = questionFields;
        this.group = group;
        this.primaryGroup = primaryGroup;
        this.entry = entry;
        this.divider = divider;
        this.statusText = statusText;
        this.successText = successText;
        this.allFields = allFields;
        this.secondaryGroup = secondaryGroup;
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (hintView != null) hintView.setVisibility(View.GONE);
        boolean someValid = false;
        boolean noMissing = true;
        boolean anyInputVisible = false;

        for (Object o : questionFields) {
            QuestionViewHolder holder = (QuestionViewHolder) o;
            // Phone numbers need more than 7 characters to count as answered
            int minLen = holder.question.getId() == QuestionEnum.PHONE_NUMBER.getCode() ? 7 : 0;
            boolean hasValue = holder.question.getAnswer() != null && holder.question.getAnswer().trim().length() > minLen;
            if (hasValue) {
                if (holder.inputView != null) {
                    // Records whether any answered input was still visible before being hidden. If
                    // none was, the toast below is shown.
                    if (holder.inputView.getVisibility() == View.VISIBLE) anyInputVisible = true;
                    holder.inputView.setVisibility(View.GONE);
                }
                if (holder.labelView != null) holder.labelView.setVisibility(View.GONE);
                someValid = true;
            } else {
                noMissing = false;
            }
        }

        // Shown unless ConfigHelper.suppressWarning is set. The group's context must be an
        // Activity, or the cast throws.
        if (!anyInputVisible && !ConfigHelper.suppressWarning) {
           CommonUtil.showActivityToast((Activity) group.getContext(), group.getContext().getString(StringRes.noAnswersToHide));
        }

        // With an empty questionFields list, noMissing stays true, so these views are hidden while
        // someValid stays false.
        if (noMissing) {
            if (primaryGroup != null) primaryGroup.setVisibility(View.GONE);
            if (entry.getThirdCheckBox() != null) entry.getThirdCheckBox().setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
            // statusText, successText and entry are used without a null check and must be
            // non-null.
            statusText.setVisibility(View.GONE);
        }
        if (someValid) {
            successText.setVisibility(View.VISIBLE);
        }

        boolean someProvided = false;
        // Applies the same answered test to allFields. Matching fields are set visible, even those
        // the first loop has just hidden.
        for (Object o : allFields) {
            QuestionViewHolder holder = (QuestionViewHolder) o;
            int minLen = holder.question.getId() == QuestionEnum.PHONE_NUMBER.getCode() ? 7 : 0;
            if (holder.question.getAnswer() != null && holder.question.getAnswer().trim().length() > minLen) {
                if (holder.inputView != null) holder.inputView.setVisibility(View.VISIBLE);
                if (holder.labelView != null) holder.labelView.setVisibility(View.VISIBLE);
                someProvided = true;
            }
        }
        if (someProvided) {
            if (secondaryGroup != null) secondaryGroup.setVisibility(View.VISIBLE);
            if (footer != null) footer.setVisibility(View.VISIBLE);
        }
    }
}
