package la.droid.qr.priva.zapper.remote.tasks;

import android.os.AsyncTask;

import la.droid.qr.priva.MyProfileBase;
import la.droid.qr.priva.zapper.remote.BaseService;
import la.droid.qr.priva.zapper.remote.ZoomLoginService;
import la.droid.qr.priva.zapper.remote.objects.EncryptionKeyResponse;

/**
 * Task para manejar la palablra password para encriptar, realiza la llamada de
 * set del password y la de get.
 * 
 * 
 */
public class EncryptionKeyTask extends
		AsyncTask<String, Integer, EncryptionKeyResponse> {

	/**
	 * Activity that receives the result through onEncryptionKeyCompleted.
	 */
	private MyProfileBase myProfile;

	private int action;

	/** No ejecuta ninguna acción */
	public static final int ACTION_NULL = 0;

	/** Guarda la password. */
	public static final int ACTION_SAVE = 1;

	/** Guarda la password y cierra. */
	public static final int ACTION_SAVE_AND_EXIT = 2;

	/** Carga y muestra */
	public static final int ACTION_LOAD = 3;

	public static final int CHECK_REQUIRED_FIELDS_TO_START_TASK = 4;

	/**
	 * Constructor.
	 * 
	 * @param myProfile
	 *            la activity.
	 * @param action
	 *            La accion a realizar, ACTION_XXX
	 */
	public EncryptionKeyTask(MyProfileBase myProfile, int action) {
		super();

		this.myProfile = myProfile;
		this.action = action;
	}

	@Override
	protected EncryptionKeyResponse doInBackground(String... params) {

		EncryptionKeyResponse eks;

		// params[0] is the email address; an optional params[1] is the new key, and its presence
		// selects set over get.
		String email = params[0];
		String newKey = null;

		if (params.length > 1) {
			newKey = params[1];
		}

		ZoomLoginService zls = new ZoomLoginService(myProfile);

		if (newKey == null) {
			/* metodo getKey */

			eks = zls.getEncryptionKey(email);

			if (eks != null) {
				// The email, and for a set the key, are copied into the response so the callback
				// has them without keeping the inputs.
				eks.setEmail(email);
			}

		} else {
			/* metodo setKey */

			eks = zls.setEncryptionKey(email, newKey);

			if (eks != null) {
				eks.setEmail(email);
				eks.setEncryptionKey(newKey);
			}

		}

		return eks;
	}

	@Override
	protected void onPostExecute(EncryptionKeyResponse response) {

		// A null result is reported as a network error when there is no connection; otherwise it
		// becomes a response with success false, so the callback never receives null.
		if (response == null) {

			if (BaseService.checkNetwork(myProfile) == false) {
				/* problemas de red */
				myProfile.onNetworkError();
				return;
			}

			/* ocurrió error */
			response = new EncryptionKeyResponse();
			response.setSuccess(false);
		}

		myProfile.onEncryptionKeyCompleted(response, action);

	}
}
