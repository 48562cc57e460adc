/*
 * Handles the confirm button of a reset dialog for a card field. It clears the model's answer,
 * empties and re-enables the input, and hides the clear icon. When persistent, it also removes the
 * stored card number and CVC from preferences for pages 0 to 5, under both the CARD group and
 * group 0, reporting each page to the watchers. It then blanks the listed edit and label fields.
 * Otherwise it passes the CARD group's selected position to encryptedInput.onProgress.
 */
package la.droid.lib.zapper.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.droid.lib.MyProfileBase;
import la.droid.lib.zapper.callbacks.ProgressCallback;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionModel;
import la.droid.lib.zapper.model.QuestionViewHolder;
import la.droid.lib.zapper.ui.EncryptedEditText;

class ResetClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogClickListener owner;
	private final QuestionModel model;
	private final TextView valueLabel;
	private final EditText input;
	private final ImageView clearIcon;
	private final boolean persistent;
	private final SharedPreferences preferences;
	private final List watchers;
	private final List editFields;
	private final List labelFields;
	private final MyProfileBase profile;
	private final EncryptedEditText encryptedInput;
	
	ResetClickListener(ConfirmDialogClickListener owner, QuestionModel model,
			TextView valueLabel, EditText input, ImageView clearIcon,
			boolean persistent, SharedPreferences preferences, List watchers,
			List editFields, List labelFields, MyProfileBase profile,
			EncryptedEditText encryptedInput) {
		this.owner = owner;
		this.model = model;
		this.valueLabel = valueLabel;
		this.input = input;
		this.clearIcon = clearIcon;
		this.persistent = persistent;
		this.preferences = preferences;
		this.watchers = watchers;
		this.editFields = editFields;
		this.labelFields = labelFields;
		this.profile = profile;
		this.encryptedInput = encryptedInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, and the reset follows.
		dialog.dismiss();
		model.setAnswer(null);
		// valueLabel may be null, but input and clearIcon are used without a check and must be
		// non-null.
		if (valueLabel != null) valueLabel.setText("");
		input.setText("");
		input.setEnabled(true);
		input.requestFocus();
		clearIcon.setVisibility(View.GONE);
		int i;
		if (persistent) {
			SharedPreferences.Editor e = preferences.edit();
			
			// Remove stored card number and CVC for every page
			for (i = 0; i < 6; i++) {
				// Watchers hear each page index before that page's keys are removed. Each item
				// must be a ProgressCallback, or the cast throws.
				for (Object o : watchers) {
                    ((ProgressCallback) o).onProgress(i);
                }
                
                for (QuestionEnum q : QuestionEnum.values()) {
                    try {
                        if (q.getCode() == QuestionEnum.CREDIT_CARD_NUMBER.getCode() ||
                                q.getCode() == QuestionEnum.CREDIT_CARD_CVC.getCode()) {
                            e.remove(PreferenceKeys.encryptedPageKey(q.getCode(), QuestionGroupEnum.CARD.getCode(), i));
                            e.remove(PreferenceKeys.obfuscatedPageKey(q.getCode(), QuestionGroupEnum.CARD.getCode(), i));
                            e.remove(PreferenceKeys.pageKeyWithIndex(q.getCode(), QuestionGroupEnum.CARD.getCode(), i));

                            // The same three keys are also removed under group id 0. Page 0 maps
                            // to the unsuffixed keys, and pages above 5 are left untouched.
                            e.remove(PreferenceKeys.encryptedPageKey(q.getCode(), 0, i));
                            e.remove(PreferenceKeys.obfuscatedPageKey(q.getCode(), 0, i));
                            e.remove(PreferenceKeys.pageKeyWithIndex(q.getCode(), 0, i));
                        }
                    } catch (Exception ex) {
                        // ignore
                    }

                }
			}
			
			// All queued removals are written in one synchronous commit.
			e.commit();
			
			// Fields are blanked only after the commit. Null lists, null holders and non-matching
			// views are skipped, and each item must be a QuestionViewHolder.
			if (editFields != null) {
				for (Object o : editFields) {
					QuestionViewHolder h = (QuestionViewHolder) o;
					if (h != null && h.inputView != null
							&& h.inputView instanceof EditText) {
						((EditText) h.inputView).setText("");
					}
				}
			}
			
			if (labelFields != null) {
				for (Object o : labelFields) {
					QuestionViewHolder h = (QuestionViewHolder) o;
					if (h != null && h.inputView != null
							&& h.inputView instanceof TextView) {
						((TextView) h.inputView).setText("");
					}
				}
			}
		}
		else {
			// When not persistent, only this field is cleared, with its stored values for the
			// selected position of the CARD group, if there is one; profile.getItems() must not be
			// null.
			QuestionGroupState gs = null;
			
			// Takes the first group whose id is CARD. encryptedInput must be non-null whenever
			// such a group exists.
			for (QuestionGroupState g : profile.getItems()) {
				if (g.getGroupId() == QuestionGroupEnum.CARD.getCode()) {
					gs = g;
					break;
				}
			}
			
			// When there is no CARD group, only the field reset above takes effect.
			if (gs != null)
				encryptedInput.onProgress(gs.getSelectedPosition());
		}
	}
}
