/*
 * Copies an edit field's trimmed text into a QuestionModel answer on each change, mirrors it to an
 * optional label, and runs an optional callback. For encrypted questions it keeps
 * profile.getSelectedIds() in step with the edits. The id is added when the text differs from the
 * answer captured at construction, and removed when it matches again. Blank text sets the answer
 * to null.
 */
package la.droid.lib.zapper.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.droid.lib.MyProfileBase;
import la.droid.lib.zapper.model.QuestionModel;

class SyncTextWatcher implements TextWatcher {
    /**
     * The answer as it stood when the watcher was created. Every later edit is compared to it.
     */
    final String originalValue;
    private final QuestionModel model;
    private final EditText editText;
    private final Runnable callback;
    private final TextView label;
    private final MyProfileBase profile;

    SyncTextWatcher(QuestionModel model, EditText editText, Runnable callback, TextView label, MyProfileBase profile) {
        this.model = model;
        this.editText = editText;
        this.callback = callback;
        this.label = label;
        this.profile = profile;
        this.originalValue = model.getAnswer();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0) {
            // The watcher detaches itself while handling the change and reattaches afterwards, so
            // anything that edits this field meanwhile does not re-enter it.
            editText.removeTextChangedListener(this);
            String newValue = s.toString().trim();
            model.setAnswer(newValue);

            if (callback != null) callback.run();

            if (label != null) label.setText(newValue);

            if (!newValue.equals(originalValue) && model.isStoreEncrypted()) {
                profile.getSelectedIds().add(model.getId());
            } else if (newValue.equals(originalValue) && model.isStoreEncrypted()) {
                profile.getSelectedIds().remove(model.getId());
            }

            editText.addTextChangedListener(this);
        } else {
            model.setAnswer(null);
            if (label != null) label.setText("");
        }
        // Runs in both branches, after the model has been updated.
        ConfigHelper.refreshLabel(label, model);
    }
}
