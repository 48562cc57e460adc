/*
 * Asks for confirmation before removing the selected item of a question group, then removes it and
 * rewrites the stored answers. onClick builds the alert and wires the three dialog listeners; the
 * positive one calls saveAndRefresh. saveAndRefresh removes the item and copies answers from the
 * section now selected into the group's question models. It shifts stored per-item values down one
 * index and saves them, rebuilds the views and wizard, and re-maps the stored billing and shipping
 * selections. All answer writes share one editor that is committed once.
 */
package la.droid.lib.zapper.dialog;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.List;

import app.droid.lib.MyProfileWizard;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionList;
import la.droid.lib.zapper.model.QuestionModel;

class GroupDialogClickListener implements View.OnClickListener {
	private final ViewGroup container;
	private final QuestionGroupState group;
	private final SharedPreferences preferences;
	private final List groups;
	private final MyProfileWizard wizard;
	private final LayoutInflater inflater;
	private final LinearLayout.LayoutParams layoutParams;

	GroupDialogClickListener(ViewGroup container, QuestionGroupState group, SharedPreferences preferences, List groups, MyProfileWizard wizard, LayoutInflater inflater, LinearLayout.LayoutParams layoutParams) {
		this.container = container;
		this.group = group;
		this.preferences = preferences;
		this.groups = groups;
		this.wizard = wizard;
		this.inflater = inflater;
		this.layoutParams = layoutParams;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(container.getContext());
		// Groups whose code has no enum entry get the generic confirmation text.
		QuestionGroupEnum qge = QuestionGroupEnum.fromCode(group.getGroupId());
		String message;
		if (qge == null) {
			message = container.getContext().getString(StringIds2.removeItemConfirm);
		} else {
			int nameRes = QuestionGroupEnum.CARD.equals(qge) ? StringIds2.cardGroupName : qge.getNameRes();
			// The X placeholder in the resource becomes a positional %1$s before formatting, so
			// "Remove X?" turns into "Remove %1$s?" and receives the group name.
			message = String.format(container.getContext().getString(StringIds2.removeGroupItemConfirm).replace("X", "%1$s"),
					container.getContext().getString(nameRes));
		}
		builder.setMessage(message).setOnCancelListener(new DialogCancelListener(this)).setNegativeButton(
				StringIds2.cancelLabel, new DialogNegativeListener(this)).setPositiveButton(StringIds2.confirmLabel,
				new DialogPositiveListener(this));
		builder.create().show();
	}

	final void saveAndRefresh() {
		// Read before removal, because the stored selections are re-mapped relative to the removed
		// position.
		int selectedPosition = group.getSelectedPosition();
		group.removeItem();
		SharedPreferences.Editor editor = preferences.edit();
		Iterator iterator = group.getQuestions().iterator();
		while (iterator.hasNext()) {
			QuestionModel questionModel = (QuestionModel) iterator.next();
			// With no sections left, each answer is blanked and saved with item count 0.
			if (group.getSections().size() > 0) {
				// Takes the answer with the same question id from the now-selected section into
				// the group-level model.
				Iterator iterator2 = ((QuestionList) group.getSections().get(group.getSelectedPosition())).getQuestions().iterator();
				while (iterator2.hasNext()) {
					QuestionModel questionModel2 = (QuestionModel) iterator2.next();
					if (questionModel.getId() == questionModel2.getId()) {
						questionModel.setAnswer(questionModel2.getAnswer());
						break;
					}
				}
				// Move the stored values of each following item one slot down
				for (int i = group.getSelectedPosition(); i < 6; i++) {
					// Each slot i from the selected position up to 5 takes the value from slot
					// i+1. Removing item 2 copies 3 into 2, 4 into 3, and so on up to 6 into 5. A
					// missing group-specific key falls back to the group-0 key, and a null result
					// is written as null.
					String string = preferences.getString(
							PreferenceKeys.pageKeyWithIndex(questionModel.getId(), questionModel.getGroupId(), i + 1),
							null);
					if (string == null) {
						string = preferences.getString(
								PreferenceKeys.pageKeyWithIndex(questionModel.getId(), 0, i + 1), null);
					}
					editor
							.putString(PreferenceKeys.pageKeyWithIndex(questionModel.getId(), questionModel
									.getGroupId(), i), string);
					// The same shift and group-0 fallback apply to the two other key forms built
					// by PreferenceKeys.
					String string2 = preferences.getString(PreferenceKeys.encryptedPageKey(questionModel.getId(),
							questionModel.getGroupId(), i + 1), null);
					if (string2 == null) {
						string2 = preferences.getString(PreferenceKeys.encryptedPageKey(questionModel.getId(), 0,
								i + 1), null);
					}
					editor.putString(PreferenceKeys.encryptedPageKey(questionModel.getId(), questionModel
							.getGroupId(), i), string2);
					String string3 = preferences.getString(PreferenceKeys.obfuscatedPageKey(questionModel.getId(),
							questionModel.getGroupId(), i + 1), null);
					if (string3 == null) {
						string3 = preferences.getString(PreferenceKeys.obfuscatedPageKey(questionModel.getId(), 0,
								i + 1), null);
					}
					editor.putString(PreferenceKeys.obfuscatedPageKey(questionModel.getId(), questionModel.getGroupId(),
							i), string3);
				}
				// Saved with the item count after removal.
				ConfigHelper.saveModel(questionModel, editor, group.getItemCount());
			} else {
				questionModel.setAnswer("");
				ConfigHelper.saveModel(questionModel, editor, 0);
			}
		}
		// One commit covers every shifted key and every saved model.
		editor.commit();
		ConfigHelper.refreshWizard(group, groups, wizard);
		ConfigHelper.buildSections(group, container.getContext(), inflater, layoutParams, groups, preferences);
		if (wizard != null) {
			wizard.updateGroup(group.getGroupId(), group.getItemCount() > 1);
		}
		// Stored billing and shipping selection indexes, defaulting to 0.
		int i = preferences.getInt(PreferenceKeys.groupAddressBillingKey, 0);
		int anInt = preferences.getInt(PreferenceKeys.groupAddressShippingKey, 0);
		// Keep the stored selections pointing at the same items after the removal
		if (group.getFirstCheckBox() != null) {
			// A selection on the removed item falls back to 0, and one after it moves down by one:
			// removing item 1 turns a stored 3 into 2.
			if (i == selectedPosition) {
				i = 0;
			} else if (i > selectedPosition) {
				i--;
			}
			// ignoringChecks wraps each programmatic setChecked and is reset straight after.
			ConfigHelper.ignoringChecks = true;
			group.getFirstCheckBox().setChecked(i == group.getSelectedPosition());
			group.getFirstCheckBox().setEnabled(group.getItemCount() > 1);
			ConfigHelper.ignoringChecks = false;
		}
		if (group.getSecondCheckBox() != null) {
			if (anInt == selectedPosition) {
				anInt = 0;
			} else if (anInt > selectedPosition) {
				anInt--;
			}
			ConfigHelper.ignoringChecks = true;
			group.getSecondCheckBox().setChecked(anInt == group.getSelectedPosition());
			group.getSecondCheckBox().setEnabled(group.getItemCount() > 1);
			ConfigHelper.ignoringChecks = false;
		}
		// Both indexes are written back. One whose checkbox is absent was never re-mapped, so its
		// stored value stays as read.
		preferences.edit().putInt(PreferenceKeys.groupAddressBillingKey, i).putInt(
				PreferenceKeys.groupAddressShippingKey, anInt).commit();
	}
}
