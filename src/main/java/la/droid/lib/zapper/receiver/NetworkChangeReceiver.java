/*
 * On a connectivity broadcast, starts four independent jobs in turn (a network check task, a
 * Scan2Pay processing retry, a version check and a data upload), each in its own try block so that
 * one failing job does not stop the rest.
 */
package la.droid.lib.zapper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlaro.bigdata.BigDataUploader;

import app.droid.lib.QrdLibApplication;
import app.droid.lib.Scan2Pay;
import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.dialog.InstallationId;
import la.droid.lib.zapper.remote.tasks.CheckVersionTask;
import la.droid.lib.zapper.tasks.NetworkCheckTask;

/**
 * Receiver that detects when connectivity have changed.
 * 
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Nothing runs unless isTimedOut returns true; a false result returns before any job
		// starts.
		if(!QrdLibApplication.isTimedOut()) {
			CommonUtil.logMessage("NetworkChangeReceiver", "App is off, exit...");
			return;
			
		} else {
			CommonUtil.logMessage("NetworkChangeReceiver", "App is on, OK");
		}

		// Exceptions here and in the blocks below are swallowed with no log, so a failed job
		// leaves no trace and the next job still runs.
		try {
			NetworkCheckTask task = new NetworkCheckTask(context);
			task.execute(); 

		} catch (Exception e) {
		}
		
		try {
			Scan2Pay.retryProcessing();

		} catch (Exception e) {
		}
		
		try {
			CheckVersionTask asyncTask = new CheckVersionTask(context);
			CommonUtil.executeAsyncTask(asyncTask);
		} catch (Exception e) {
		}
		
		try {
			BigDataUploader uploader = new BigDataUploader(context,
					InstallationId.getInstallationId(context),
					BigDataSend.isBigDataEnabled(context));
			uploader.send();
		} catch (Exception e) {
		}
	}
}
