/*
 * Runs background sync jobs chosen by the intent's data string, which sendFiles and syncFiles
 * queue. The string is "qrsend:" or "qrsync:" followed by a SyncUtil.Files name. The prefix picks
 * the direction for history and settings, and the name picks which parts run. PENDING runs only
 * the pending sync, while ALL runs priority, history, settings, short URLs and XQR codes in that
 * order.
 */
package la.droid.lib.qrsync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.droid.lib.QrdLib;
import la.droid.lib.comun.SyncUtil;
import la.droid.lib.comun.Logger;

public class QRsyncService extends IntentService {
	private SyncWatcher syncHelper;

	/**
	 * The platform instantiates the service through this no-argument constructor; the worker
	 * thread gets an empty name.
	 */
	public QRsyncService() {
		super("");
	}

	/**
	 * Creates an IntentService.
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public QRsyncService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The field gets a new SyncWatcher on the application context for every intent handled.
		syncHelper = new SyncWatcher(this.getApplicationContext());

		String fileIdentifier = intent.getDataString();
		
		// A missing data string, or one with any other prefix, is logged and the intent is
		// dropped.
		if(fileIdentifier == null || (!fileIdentifier.startsWith("qrsync:") && !fileIdentifier.startsWith("qrsend:"))){
			Logger.debug("QRsyncService", "Invalid data string! Can't continue");
			return;
		}
		boolean isSend = fileIdentifier.startsWith("qrsend:");
		// Strips whichever prefix matched, so "qrsync:X" yields "X" for comparison with the Files
		// names.
		String fileUri = fileIdentifier.substring(isSend ? "qrsend:".length() : "qrsync:".length());
		Logger.debug("QRsyncService", "Syncing " + (isSend ? "SEND " : "RECEIVE ") + fileUri);
		
		if(SyncUtil.Files.PENDING.name.equals(fileUri)){
			Logger.debug("QRsyncService", "Syncing pending");
			syncHelper.syncPending();
		} else {
			// Priority comes first
			if(SyncUtil.Files.PRIORITY.name.equals(fileUri) || SyncUtil.Files.ALL.name.equals(fileUri)){
				Logger.debug("QRsyncService", "Priority");
				syncHelper.syncPriority();
			}
			// Then history
			if(SyncUtil.Files.HISTORY.name.equals(fileUri) || SyncUtil.Files.ALL.name.equals(fileUri)){
				Logger.debug("QRsyncService", "History");
				if(isSend){
					syncHelper.sendHistory();
				} else {
					syncHelper.receiveHistory();
				}
			}
			// Then settings/config
			if(SyncUtil.Files.SETTINGS.name.equals(fileUri) || SyncUtil.Files.ALL.name.equals(fileUri)){
				Logger.debug("QRsyncService", "Receiving Settings");
				if(isSend){
					syncHelper.sendSettings();
				} else {
					syncHelper.receiveSettings();
				}
			}
			// Then shorturls
			if(SyncUtil.Files.SHORT_URL.name.equals(fileUri) || SyncUtil.Files.ALL.name.equals(fileUri)){
				Logger.debug("QRsyncService", "Receiving short URLs");
				// Short URLs and XQR codes ignore the send or receive direction; short URLs run
				// twice, first with true and then with false.
				syncHelper.syncShortUrls(true);
				syncHelper.syncShortUrls(false);
			}
			// Then xqr codes
			if(SyncUtil.Files.XQR.name.equals(fileUri) || SyncUtil.Files.ALL.name.equals(fileUri)){
				Logger.debug("QRsyncService", "Receiving XQR codes");
				syncHelper.syncXqrCodes();
			}
		}
	}
	
	/**
	 * Both helpers put the file name after the matching prefix, which onHandleIntent parses back.
	 * IntentService processes queued intents one at a time on its worker thread.
	 */
	public static void sendFiles(Context context, SyncUtil.Files file){
		Intent intent = QrdLib.createIntent(context, QRsyncService.class);
		intent.setData(Uri.parse("qrsend:" + file.name));
		context.startService(intent);
	}

	public static void syncFiles(Context context, SyncUtil.Files file){
		Intent intent = QrdLib.createIntent(context, QRsyncService.class);
		intent.setData(Uri.parse("qrsync:" + file.name));
		context.startService(intent);
	}

}
