/*
 * Restores a remote profile after the user enters the one-time code: the service call returns the
 * GUID, saved merchant logins and profile answers, which are written to the local database and
 * shared preferences. doInBackground reduces the outcome to one of three result codes, and
 * onPostExecute acts on it. It re-opens the AskRestoreProfileTask dialog on a recoverable error,
 * or marks the restore done and closes the activity on success. The activity's dialog is shown
 * before the call and dismissed afterwards.
 */
package la.droid.qr.priva.zapper.remote.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import la.droid.qr.priva.MyProfileWizard;
import la.droid.qr.priva.R;
import la.droid.qr.priva.comun.Util;
import la.droid.qr.priva.zapper.constant.QuestionEnum;
import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;
import la.droid.qr.priva.zapper.constant.SettingsKey;
import la.droid.qr.priva.zapper.database.ZapperDataSource;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.ProfileLogin;
import la.droid.qr.priva.zapper.remote.objects.RestoreUserProfile;
import la.droid.qr.priva.zapper.remote.objects.UserProfileGroup;
import la.droid.qr.priva.zapper.remote.objects.UserProfileQuestion;
import la.droid.qr.priva.zapper.remote.objects.UserProfileSubGroup;
import la.droid.qr.priva.zapper.util.MyProfileUtils;

/**
 * Ejecuta el restore de un perfil, implica traer el GUID,
 * Login, y el profile.
 */
public class DoRestoreProfileTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * No further action; the generic error was already shown by toast.
	 */
	private static final int RESULT_NOTHING = 0;
	/**
	 * The code was empty or the server sent a message, so the user gets another try.
	 */
	private static final int RESULT_RESHOW_DIALOG = 1;
	private static final int RESULT_RELOAD = RESULT_RESHOW_DIALOG + 1;

	private MyProfileWizard activity;

	private RestoreUserProfile restoreUserProfile;

	private ZoomLoginService zlService;

	private String msisdn;

	private String otp;

	/**
	 * Message shown by toast before the dialog is re-shown; null when there is none.
	 */
	private String error;

	private AskRestoreProfileTask askRestoreProfileTask;

	public DoRestoreProfileTask(MyProfileWizard activity,
			ZoomLoginService zlService, String msisdn, String otp,
			AskRestoreProfileTask askRestoreProfileTask) {
		this.activity = activity;
		this.zlService = zlService;
		this.msisdn = msisdn;
		this.otp = otp;
		this.askRestoreProfileTask = askRestoreProfileTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		activity.showDialog();
	}

	@Override
	protected Integer doInBackground(Void... params) {

		// An empty code skips the network call and goes straight back to the dialog with the
		// verify error.
		if (otp.length() == 0) {
			error = activity.getString(R.string.restore_verify_error);
			return RESULT_RESHOW_DIALOG;
		}

		restoreUserProfile = this.zlService.restoreUserProfile(msisdn, otp);

		// A null result, or a failure without a non-blank message, cannot be explained to the
		// user, so only the generic error is shown and the dialog is not re-opened.
		if (restoreUserProfile == null
				|| (restoreUserProfile.isSuccess() == false && (restoreUserProfile
						.getErrorMessage() == null || restoreUserProfile
						.getErrorMessage().trim().length() == 0))) {
			/* llamada falló por error, no tiene msg error */
			Util.mostrarToast(activity, activity.getString(R.string.zl_error));
			return RESULT_NOTHING;
		}

		if (restoreUserProfile.isSuccess()) {

			restoreProfile();

			return RESULT_RELOAD;
		} else {
			error = restoreUserProfile.getErrorMessage();
			return RESULT_RESHOW_DIALOG;
		}
	}

	/**
	 * Recarga en el sharedPreferences el perfil que se obtuvo del restore.
	 */
	private void restoreProfile() {

		MyProfileUtils.setGUID(activity, restoreUserProfile.getGuid());

		if (restoreUserProfile.getLogins() != null
				&& restoreUserProfile.getLogins().size() > 0) {
			ZapperDataSource zapperDs = new ZapperDataSource(activity);

			// The data source is opened only when there are logins to insert, and closed after all
			// are added.
			zapperDs.open();

			for (ProfileLogin login : restoreUserProfile.getLogins()) {
				zapperDs.createLoginData(login.getMerchantId(),
						login.getSiteId(), login.getPassword(),
						login.getUsername());
			}

			zapperDs.close();

		}

		String key;

		UserProfileSubGroup subgroup;
		UserProfileQuestion question;
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = activity.getSharedPreferences("la.droid.qr.priva.nombre_prefs",
				Context.MODE_PRIVATE);
		editor = settings.edit();

		if (restoreUserProfile.getUserProfile() != null
				&& restoreUserProfile.getUserProfile().size() > 0) {

			for (UserProfileGroup questionGroup : restoreUserProfile
					.getUserProfile()) {

				for (int i = 0; i < questionGroup.getQuestionSubgroups().size(); i++) {
					subgroup = questionGroup.getQuestionSubgroups().get(i);

					for (int j = 0; j < subgroup.getQuestions().size(); j++) {
						question = subgroup.getQuestions().get(j);

						// Card number and CVC answers that are not purely digits go under the
						// encrypted key, with "****" under the masked key, and the plain key is
						// skipped; numeric answers fall through to the plain key like any other
						// answer.
						if (question.getQuestionId() == QuestionEnum.CREDIT_CARD_CVC
								.getId()
								|| question.getQuestionId() == QuestionEnum.CREDIT_CARD_NUMBER
										.getId()) {

							if (!Util.isNumeric(question.getAnswer())) {

								key = SettingsKey.getEncryptedSettingsKey(
										question.getQuestionId(),
										questionGroup.getQuestionGroupId(),
										subgroup.getSubgroupIndex());

								editor.putString(key, question.getAnswer());

								key = SettingsKey.getObfuscatedSettingsKey(
										question.getQuestionId(),
										questionGroup.getQuestionGroupId(),
										subgroup.getSubgroupIndex());

								editor.putString(key, "****");

								continue;
							}
						}

						key = SettingsKey.getSettingsKey(
								question.getQuestionId(),
								questionGroup.getQuestionGroupId(),
								subgroup.getSubgroupIndex());

						editor.putString(key, question.getAnswer());

					}

					// The alias key has no subgroup index, so with several card subgroups the last
					// non-blank alias is the one kept.
					if (questionGroup.getQuestionGroupId() == QuestionGroupEnum.CARD
							.getId()) {
						/* Alias */
						if (subgroup.getAlias() != null
								&& subgroup.getAlias().trim().length() > 0) {
							key = SettingsKey.getSettingsKey(
									QuestionEnum.CREDIT_CARD_ALIAS.getId(),
									questionGroup.getQuestionGroupId());

							editor.putString(key, subgroup.getAlias());
						}
					}

					if (subgroup.isDefault()) {
						SettingsKey.getSettingsDefaultPage(subgroup
								.getSubgroupIndex());
					}

				}

			}
		}

		// Records 4 as the latest wizard step; this and all answers above are applied together by
		// the single commit.
		editor.putInt("la.droid.qr.priva.nombre_prefs.my_profile.latest_step_wiz",
				4);

		editor.commit();
	}

	@Override
	protected void onPostExecute(Integer resultadoProceso) {

		// Dismissed first for every result, pairing with the showDialog call in onPreExecute.
		activity.dismissDialog();

		super.onPostExecute(resultadoProceso);

		switch (resultadoProceso) {
		case RESULT_RESHOW_DIALOG:
			if (this.error != null) {
				Util.mostrarToast(activity, this.error);
			}
			// Re-shows the code prompt so the user can retry with the same service and number.
			askRestoreProfileTask.showDialog();
			break;
		case RESULT_RELOAD:
			// Marks the restore done so AskRestoreProfileTask never asks again, then closes the
			// wizard.
			askRestoreProfileTask.setAlreadyRestored();
			Util.mostrarToast(activity, activity.getString(R.string.restore_done));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
