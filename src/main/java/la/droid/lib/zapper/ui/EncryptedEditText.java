/*
 * Text field tied to one QuestionModel and a companion ImageView; when notified through
 * ProgressCallback, it wipes the question's answer and its stored preference entries. setQuestion
 * and setImageView must be called before onProgress runs, since it dereferences both.
 */
package la.droid.lib.zapper.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.droid.lib.QrdLib;
import app.droid.lib.ViewIds;
import la.droid.lib.zapper.callbacks.ProgressCallback;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.model.QuestionModel;

public class EncryptedEditText extends EditText implements ProgressCallback {
	
	private ImageView imageView;
	private QuestionModel question;
	
	public EncryptedEditText(Context context) {
		super(context);
	}
	
	public EncryptedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EncryptedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Clears the answer, re-enables editing and removes its stored preference entries
	@Override
	public void onProgress(int itemId) {
		question.setAnswer(null);
		imageView.setVisibility(View.GONE);
		super.setText(null);
		super.setEnabled(true);
		// The flag view is looked up in the parent, so this field must sit inside a ViewGroup that
		// contains a view with the id ViewIds.flag.
		ViewGroup parent = (ViewGroup)getParent();
		View flagView = parent.findViewById(ViewIds.flag);
		flagView.setVisibility(View.GONE);
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removes both key kinds for the question's own group id and then for group 0, so entries
		// stored under either are cleared; itemId selects which item's entries go.
		editor.remove(PreferenceKeys.encryptedPageKey(question.getId(), question.getGroupId(), itemId));
		editor.remove(PreferenceKeys.obfuscatedPageKey(question.getId(), question.getGroupId(), itemId));
		editor.remove(PreferenceKeys.encryptedPageKey(question.getId(), 0, itemId));
		editor.remove(PreferenceKeys.obfuscatedPageKey(question.getId(), 0, itemId));
		// commit writes synchronously, so the removals are stored before onProgress returns.
		editor.commit();
	}

	public void setQuestion(QuestionModel question) {
		this.question = question;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

}
