/*
 * Checks in the background whether the server holds a profile for the phone number saved in the
 * wizard, and if so shows a dialog asking for the one-time code. The background step fills
 * settings, msisdn and zlService, which showDialog and setAlreadyRestored then use, so both need
 * doInBackground to have run first. Choosing restore hands the code to DoRestoreProfileTask, which
 * calls back into this task to re-show the dialog or mark the profile restored.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import la.droid.qr.priva.MyProfileWizard;
import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.constant.QuestionEnum;
import la.droid.qr.priva.zapper.model.QuestionModel;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.UserProfileExist;
import la.droid.qr.priva.zapper.util.MyProfileUtils;

/**
 * Consulta si existe un perfil remoto para el teléfono y ofrece restaurarlo.
 */
public class AskRestoreProfileTask extends AsyncTask<Void, Void, Boolean> {

	private MyProfileWizard activity;

	private SparseArray<SparseArray<QuestionModel>> questions;
	
	private String msisdn;
	
	private SharedPreferences settings;
	
	private ZoomLoginService zlService;
	
	/**
	 * Set by cancelling the dialog or by a successful restore; once true the check is skipped for
	 * good.
	 */
	public static final String PREF_ALREADY_RESTORED = "la.droid.qr.priva.pref.my_profile_restored";

	public AskRestoreProfileTask(MyProfileWizard activity,
			SparseArray<SparseArray<QuestionModel>> questions) {
		this.activity = activity;
		this.questions = questions;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		settings = activity.getSharedPreferences("la.droid.qr.priva.nombre_prefs",
					Context.MODE_PRIVATE);

		if (settings.getBoolean(PREF_ALREADY_RESTORED, false)) {
			return false;
		}

		msisdn = MyProfileUtils.getPersonalInformation(
				QuestionEnum.PHONE_NUMBER.getId(), questions, settings);

		
		// Numbers shorter than five characters are treated as missing and no remote call is made.
		if (msisdn == null || msisdn.length() < 5) {
			return false;
		}
		
		// Removes every plus sign, e.g. "+123456" becomes "123456"; the dialog adds one back for
		// display.
		msisdn = msisdn.replace("+", "");

		zlService = new ZoomLoginService(activity);

		UserProfileExist upe = zlService.doesUserProfileExist(msisdn, true);

		// The dialog is shown only when the call succeeded, the profile exists and a one-time code
		// was generated.
		if (upe != null && upe.isSuccess() && upe.isProfileExist()
				&& upe.isOtpGenerated()) {
			return true;
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean show) {
		super.onPostExecute(show);

		if (show) {
			showDialog();
		}
	}

	public void showDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(R.string.restore_my_profile);

		ScrollView sv = (ScrollView) LayoutInflater.from(activity).inflate(
				R.layout.zapper_restore_profile_dialog, null);

		String msg = activity.getString(R.string.restore_my_profile_full);
		// Every capital X becomes the format placeholder, e.g. "Code sent to X" prints "Code sent
		// to +123456".
		msg = msg.replace("X", "%1$s");

		TextView message = (TextView) sv.findViewById(R.id.txt_message);

		message.setText(String.format(msg, "+" + this.msisdn));

		final EditText txtOtp = (EditText) sv.findViewById(R.id.txt_otp);
		alertDialog.setView(sv);

		alertDialog.setNegativeButton(R.string.cancelar,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling records the choice so the restore question is never asked
						// again.
						setAlreadyRestored();
					}
				});

		alertDialog.setPositiveButton(R.string.restore,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed code and this task go along so the restore task can re-show
						// the dialog or mark completion.
						DoRestoreProfileTask dps = new DoRestoreProfileTask(
								activity, zlService, msisdn, txtOtp.getText()
										.toString().trim(),
								AskRestoreProfileTask.this);

						dps.execute();
					}
				});

		alertDialog.create().show();

	}

	/**
	 * Marca para que no vuelva a preguntar.
	 */
	public void setAlreadyRestored() {
		settings.edit().putBoolean(PREF_ALREADY_RESTORED, true).commit();
	}

}
