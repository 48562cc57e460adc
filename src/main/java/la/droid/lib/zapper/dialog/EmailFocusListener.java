/*
 * Checks an email field when it loses focus and shows a short invalid-email toast if its trimmed
 * text is not empty and fails CommonUtil.isValidEmail.
 */
package la.droid.lib.zapper.dialog;

import android.view.View;

import app.droid.lib.MyProfileBase;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.ui.EncryptedEditText;

	class EmailFocusListener implements View.OnFocusChangeListener {

		private final EncryptedEditText text;
		private final MyProfileBase base;

		EmailFocusListener(EncryptedEditText text1, MyProfileBase base1) {
			this.text = text1;
			this.base = base1;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			String field = this.text.getText().toString().trim();
			// Gaining focus, a disabled field or empty text are ignored, so only a filled,
			// editable field is checked.
			if ((!hasFocus) && this.text.isEnabled() && (field.length() > 0) && !CommonUtil.isValidEmail(field)) {
				CommonUtil.showShortToast(this.base, this.base.getString(StringIds2.invalidEmail));
			}
		}
	}
