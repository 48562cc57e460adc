/*
 * Encrypts a login's password and stores it on a background thread together with the merchant id,
 * site id and username. The Crypt key comes from the username and merchant id, which
 * GetLoginDataTask uses again to decrypt.
 */
package la.droid.qr.priva.zapper.database.tasks;

import android.content.Context;
import android.os.AsyncTask;

import la.droid.qr.priva.comun.Crypt;
import la.droid.qr.priva.zapper.database.ZapperDataSource;
import la.droid.qr.priva.zapper.model.LoginDataModel;

public class SaveLoginDataTask extends AsyncTask<LoginDataModel, Integer, String[]> {


	private ZapperDataSource db;
	
	/**
	 * Instantiates a new save login data task.
	 *
	 * @param context the context
	 */
	public SaveLoginDataTask(Context context) {
		db = new ZapperDataSource(context);
	}

	@Override
	protected String[] doInBackground(LoginDataModel... params) {
		
		LoginDataModel data = params[0];
		    	
    	// If encryption throws, the exception is swallowed and this empty string is stored as the
    	// password.
    	String encryptedPassword = "";

    	try {
    		encryptedPassword = new Crypt(data.getUsername(), data.getMerchant().getMerchantId()).encrypt(data.getPassword());
    	} catch (Exception e) {}
    	
    	db.open();
    	db.createLoginData(data.getMerchant().getMerchantId(), data.getMerchant().getSiteId(), encryptedPassword, data.getUsername());
    	db.close();
    	
    	// Returns the username and the plain password; onPostExecute ignores it, so it can only be
    	// read through get or a subclass.
    	return new String[] { data.getUsername(), data.getPassword() };
	}
	
	@Override
    protected void onPostExecute(String[] result) {
        
    }

}
