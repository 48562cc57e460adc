/*
 * Runs SDK startup on a background thread and passes its result to MelrerelManager.setReady on the
 * main thread. It installs a new client and resolves the layout ids, and it fetches the server
 * configuration when no app id exists or an update is due. After a configuration change, or while
 * there is still no app id, it checks the GCM setup and requests GCM registration. It then
 * re-registers the device with the server and starts an inbox Update.
 */
package com.melrerel;

import android.os.AsyncTask;

import com.melrerel.connection.MelrerelClient;
import com.melrerel.inbox.Update;
import com.melrerel.utils.Utils;
import com.google.android.gcm.GCMRegistrar;

/**
 * The result is true only when reRegisterDevice returns true; every earlier failure returns false.
 */
public class Setup extends AsyncTask<Void, Void, Boolean> {
	
    @Override
    protected Boolean doInBackground(Void... paramUrls) {
        Boolean success = false;
        Utils.Debug("Setup DEBUG: 0/5 - start setup");
        Boolean updatedConfig = false;
        
        MelrerelManager.setClient(new MelrerelClient());
        // When layout ids cannot be resolved, no other step runs and the result is false.
        if (MelrerelManager.getLayoutIds()) 
        {
	        if (MelrerelManager.getAppId() == 0 || MelrerelManager.timeToUpdateConfiguration()) 
	        {
	        	Utils.Debug("Setup DEBUG: 1/5 - get server application configuration");
	        	try {
	        		MelrerelManager.getServerApplicationConfiguration();
	        		updatedConfig = true;
				} catch (MelrerelClientException e) {
					Utils.Debug("Failed to get app configuration from server.");
		            Utils.DebugException(e);
		            return false;
				}
	        }
	        // GCM is only checked after a configuration change or while no app id exists;
	        // checkDevice and checkManifest throw on unsupported devices or a bad manifest, which
	        // aborts setup with false.
	        if(MelrerelManager.getAppId() == 0 || updatedConfig) 
	        {
	        	try {
	        		GCMRegistrar.checkDevice(MelrerelManager.getContext());
	        		GCMRegistrar.checkManifest(MelrerelManager.getContext());
	        	} catch (RuntimeException e) {
	        		Utils.DebugException(e);
	        		return false;
	        	}
	
		        String regId = GCMRegistrar.getRegistrationId(MelrerelManager.getContext());
		        // Registration is requested only when no registration id is stored and a non-empty
		        // sender id is configured; a missing sender id also falls to the
		        // already-registered log line.
		        if (regId.equals("") && MelrerelManager.getSenderId() != null && !MelrerelManager.getSenderId().equals("")) {
		        	 // Register with GCM
		 	        Utils.Debug("Setup DEBUG: 2/5 - register in GCM using " + MelrerelManager.getSenderId());
		          	GCMRegistrar.register(MelrerelManager.getContext(), MelrerelManager.getSenderId());
		        } else {
		        	Utils.Debug("Setup DEBUG: device already registered in GCM");
		        }
	        }
	
	        // Register to Melrerel
	        try {
	        	// A client exception leaves success false but does not stop the inbox update
	        	// below.
	        	success = MelrerelManager.reRegisterDevice();
	        } catch (MelrerelClientException e) {
	        	Utils.DebugException(e);
			} 
          	  
          	// Async Inbox Update
          	if (MelrerelManager.getAppId() != 0) {
          		// FirstTimeExecution defaults to true when unset, so Persistent mode is used until
          		// that preference is stored as false.
          		boolean appFirstTime = MelrerelManager.getSharedPreferences().getBoolean("FirstTimeExecution", true);
                if (appFirstTime)
                	new Update().execute("Persistent");
                else
                	new Update().execute("Regular");
          	}
        } else {
        	Utils.Debug("Setup DEBUG:getLayoutIds is false");
        }
    	return success;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
    	// Runs on the main thread with the background result.
    	MelrerelManager.setReady(result);
    }
}
