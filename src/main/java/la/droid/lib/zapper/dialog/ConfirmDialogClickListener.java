/*
 * Opens a confirmation alert on click that asks whether to reset a question's answer, with a
 * different message for required and optional questions. Cancelling with the back button goes to
 * DismissOnCancelListener and the negative button to CancelOnClickListener. The positive reset
 * button gets a ResetClickListener built from every widget, list and preference given to this
 * listener. These references are held only to be passed on, so the reset acts on the same label,
 * input, icon and lists that were supplied at construction.
 */
package la.droid.lib.zapper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.droid.lib.MyProfileBase;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.model.QuestionModel;
import la.droid.lib.zapper.ui.EncryptedEditText;

	class ConfirmDialogClickListener implements View.OnClickListener {

		private final Context context;
		private final boolean required;
		private final QuestionModel model;
		private final TextView label;
		private final EditText input;
		private final ImageView icon;
		private final SharedPreferences preferences;
		private final List options;
		private final List choices;
		private final List values;
		private final MyProfileBase base;
		private final EncryptedEditText encryptedInput;

		/**
		 * The three untyped lists and the encrypted input are stored as given and forwarded
		 * unchanged; ResetClickListener decides what their contents mean.
		 */
		ConfirmDialogClickListener(Context context1, boolean required1, QuestionModel model, TextView label1, EditText input,
				ImageView icon, SharedPreferences preferences, List options, List choices, List values, MyProfileBase base1, EncryptedEditText encInput) {
			this.context = context1;
			this.required = required1;
			this.model = model;
			this.label = label1;
			this.input = input;
			this.icon = icon;
			this.preferences = preferences;
			this.options = options;
			this.choices = choices;
			this.values = values;
			this.base = base1;
			this.encryptedInput = encInput;
		}

		@Override
		public void onClick(View arg0) {
			// A new builder and dialog are created on every click rather than reused.
			AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this.context);
			// The StringIds2 values are resource ids handed straight to the builder, which
			// resolves them through the context.
			builder.setMessage(this.required ? StringIds2.confirmRequired : StringIds2.confirmOptional)
					.setOnCancelListener(new DismissOnCancelListener(this))
					.setNegativeButton(StringIds2.cancel, new CancelOnClickListener(this))
					.setPositiveButton(StringIds2.reset,
							new ResetClickListener(this, this.model, this.label, this.input, this.icon, this.required, this.preferences, this.options, this.choices, this.values, this.base, this.encryptedInput));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
