/*
 * Warns with a short toast when a PIN field loses focus and its trimmed length is outside 3 to 6
 * characters.
 */
package la.droid.lib.zapper.dialog;

import android.view.View;

import app.droid.lib.MyProfileBase;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.ui.EncryptedEditText;

	class PinFocusListener implements View.OnFocusChangeListener {

		private final EncryptedEditText text;
		private final MyProfileBase base;

		PinFocusListener(EncryptedEditText text1, MyProfileBase base1) {
			this.text = text1;
			this.base = base1;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int length = this.text.getText().toString().trim().length();
			// Only the length is checked, not the characters; e.g. "12" or "1234567" warn, while
			// "1234" or an empty field do not.
			if ((!hasFocus) && this.text.isEnabled() && (length > 0) && ((length < 3) || (length > 6))) {
				CommonUtil.showShortToast(this.base, this.base.getString(StringIds2.invalidPinLength));
			}
		}
	}
