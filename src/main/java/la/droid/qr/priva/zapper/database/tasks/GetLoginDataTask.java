/*
 * Loads the stored login record for a merchant and site on a background thread and decrypts its
 * password before returning it. The database is opened and closed within each run, and
 * onPostExecute does nothing, so the result reaches a caller only through AsyncTask.get or an
 * overriding subclass.
 */
package la.droid.qr.priva.zapper.database.tasks;

import android.content.Context;
import android.os.AsyncTask;

import la.droid.qr.priva.comun.Crypt;
import la.droid.qr.priva.zapper.database.ZapperDataSource;
import la.droid.qr.priva.zapper.model.LoginDataModel;

public class GetLoginDataTask extends AsyncTask<Integer, Integer, LoginDataModel> {


	private ZapperDataSource db;
	private Context context;
	
	/**
	 * Instantiates a new gets the login data task.
	 *
	 * @param context the context
	 */
	public GetLoginDataTask(Context context) {
		this.context = context;
		db = new ZapperDataSource(context);
	}

	@Override
	protected LoginDataModel doInBackground(Integer... params) {
		
		// params must hold at least two values, merchant id first and then site id; fewer throws
		// ArrayIndexOutOfBoundsException.
		int merchantId = params[0];
		int siteId = params[1];
				
		db.open();
    	LoginDataModel data = db.getLoginData(merchantId, siteId);
    	db.close();
    	
    	if(data == null) {
    		data = null;
    	} else {
    		try {
    			// The Crypt key is built from the username and merchant id, the same pair
    			// SaveLoginDataTask uses to encrypt. If decryption throws, the exception is
    			// swallowed and the password stays as it was stored.
    			data.setPassword(new Crypt(data.getUsername(), merchantId).decrypt(data.getPassword()));
    		} catch (Exception e) {}
    	}

		return data;
	}
	
	@Override
    protected void onPostExecute(LoginDataModel result) {
        
    }

}
