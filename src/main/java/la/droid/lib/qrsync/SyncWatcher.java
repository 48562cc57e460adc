package la.droid.lib.qrsync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import la.droid.lib.comun.Logger;
import la.droid.lib.comun.SyncDialogHelper;
import la.droid.lib.comun.SyncRestore;
import la.droid.lib.comun.SyncUtil;
import la.droid.lib.zapper.util.DeviceId;

/**
 * Syncs through the folder chosen when sync was set up: each device keeps one encrypted file per
 * kind of data there, named after the kind and the device ("history-<device id>"). Sending writes
 * this device's file; receiving writes back what the other devices' files hold (their entries and
 * their deletions). Only the kinds chosen for sync are synced, and nothing while sync is off.
 */
public class SyncWatcher {

	private final Context context;
	private final SharedPreferences prefs;

	public SyncWatcher(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** A full sync that was left pending: everything is sent, then received. */
	public void syncPending() {
		syncPriority();
		sendHistory();
		receiveHistory();
		syncShortUrls(true);
		syncShortUrls(false);
		syncXqrCodes();
	}

	/**
	 * The device chosen as the first ("pref_sync_priority") hands its settings to the others; any
	 * other device takes them.
	 */
	public void syncPriority() {
		if (prefs.getBoolean("pref_sync_priority", false)) {
			sendSettings();
		} else {
			receiveSettings();
		}
	}

	public void sendHistory() {
		send(SyncUtil.Files.HISTORY, 0);
	}

	public void receiveHistory() {
		receive(SyncUtil.Files.HISTORY);
	}

	public void sendSettings() {
		send(SyncUtil.Files.SETTINGS, 1);
	}

	public void receiveSettings() {
		if (receive(SyncUtil.Files.SETTINGS)) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("la.droid.qr.Settings.update_action"));
		}
	}

	/** send: this device's short URLs go out; otherwise the other devices' come in. */
	public void syncShortUrls(boolean send) {
		if (send) {
			send(SyncUtil.Files.SHORT_URL, 2);
		} else {
			receive(SyncUtil.Files.SHORT_URL);
		}
	}

	public void syncXqrCodes() {
		send(SyncUtil.Files.XQR, 3);
		receive(SyncUtil.Files.XQR);
	}

	private Uri folder() {
		String folder = prefs.getString(SyncDialogHelper.FOLDER_KEY, null);
		return folder == null ? null : Uri.parse(folder);
	}

	private String fileName(SyncUtil.Files type) {
		return type.name + "-" + DeviceId.get(context);
	}

	/**
	 * Writes this device's file of the kind; part is its place in the backup's parts (history,
	 * settings, short URLs, XQR codes).
	 */
	private void send(SyncUtil.Files type, int part) {
		SyncUtil util = new SyncUtil(context);
		Uri folder = folder();
		if (folder == null || !util.isSyncEnabled(type)) {
			return;
		}
		try {
			boolean[] parts = new boolean[4];
			parts[part] = true;
			byte[] content = util.getManualBackup(parts).getBytes("UTF-8");
			ContentResolver resolver = context.getContentResolver();
			Uri file = findFile(folder, fileName(type));
			if (file == null) {
				file = DocumentsContract.createDocument(resolver, DocumentsContract.buildDocumentUriUsingTree(folder,
						DocumentsContract.getTreeDocumentId(folder)), "application/octet-stream", fileName(type));
			}
			OutputStream out = resolver.openOutputStream(file, "wt");
			out.write(content);
			out.close();
		} catch (Exception e) {
			Logger.log("SyncWatcher", "send " + type.name, e);
		}
	}

	/**
	 * Writes back the other devices' files of the kind; tells whether there was any.
	 */
	private boolean receive(SyncUtil.Files type) {
		SyncUtil util = new SyncUtil(context);
		Uri folder = folder();
		if (folder == null || !util.isSyncEnabled(type)) {
			return false;
		}
		boolean received = false;
		Cursor children = null;
		try {
			String ours = fileName(type);
			children = context.getContentResolver().query(DocumentsContract.buildChildDocumentsUriUsingTree(folder,
					DocumentsContract.getTreeDocumentId(folder)), new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID,
					DocumentsContract.Document.COLUMN_DISPLAY_NAME }, null, null, null);
			while (children != null && children.moveToNext()) {
				String name = children.getString(1);
				if (name != null && name.startsWith(type.name + "-") && !name.equals(ours)) {
					String text = read(DocumentsContract.buildDocumentUriUsingTree(folder, children.getString(0)));
					SyncRestore.restore(context, new JSONObject(util.cipher.decrypt(text)));
					received = true;
				}
			}
		} catch (Exception e) {
			Logger.log("SyncWatcher", "receive " + type.name, e);
		} finally {
			if (children != null) {
				children.close();
			}
		}
		return received;
	}

	private Uri findFile(Uri folder, String name) {
		Cursor children = context.getContentResolver().query(DocumentsContract.buildChildDocumentsUriUsingTree(folder,
				DocumentsContract.getTreeDocumentId(folder)), new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID,
				DocumentsContract.Document.COLUMN_DISPLAY_NAME }, null, null, null);
		try {
			while (children != null && children.moveToNext()) {
				if (name.equals(children.getString(1))) {
					return DocumentsContract.buildDocumentUriUsingTree(folder, children.getString(0));
				}
			}
			return null;
		} finally {
			if (children != null) {
				children.close();
			}
		}
	}

	private String read(Uri file) throws Exception {
		InputStream in = context.getContentResolver().openInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
