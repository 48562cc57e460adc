/*
 * An EditText holding an encrypted answer; when an encryption reset arrives for a page, it returns
 * to an empty, editable state and deletes that question's stored values. setQuestion and
 * setImageView must be called before onEncryptionReset, which uses both. The view's parent must be
 * a ViewGroup that contains a view with id zapper_encrypted_text_edit.
 */
package la.droid.qr.zapper.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.constant.SettingsKey;
import la.droid.qr.priva.zapper.listeners.OnEncryptionResetListener;
import la.droid.qr.priva.zapper.model.QuestionModel;

public class EncryptedEditText extends EditText implements OnEncryptionResetListener {
	
	private QuestionModel question;
	private ImageView imageView;
	
	public EncryptedEditText(Context context) {
		super(context);
	}

	public EncryptedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EncryptedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onEncryptionReset(int page) {
		question.setAnswer(null);
		imageView.setVisibility(View.GONE);
		super.setText(null);
		super.setEnabled(true);
		
		// The sibling view is looked up through the parent, because it sits beside this view
		// rather than inside it.
		ViewGroup layout = (ViewGroup) this.getParent();
		View encryptedEditText = layout.findViewById(R.id.zapper_encrypted_text_edit);
		encryptedEditText.setVisibility(View.GONE);
		
		SharedPreferences prefs = this.getContext().getSharedPreferences("la.droid.qr.priva.nombre_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(SettingsKey.getEncryptedSettingsKey(question.getId(), question.getGroupId(), page));
		editor.remove(SettingsKey.getObfuscatedSettingsKey(question.getId(), question.getGroupId(), page));
        //encryption settings may also be stored with group id 0
		editor.remove(SettingsKey.getEncryptedSettingsKey(question.getId(), 0, page));
		editor.remove(SettingsKey.getObfuscatedSettingsKey(question.getId(), 0, page));
		editor.commit();
	}
	
	public QuestionModel getQuestion() {
		return question;
	}

	public void setQuestion(QuestionModel question) {
		this.question = question;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	
	
}
