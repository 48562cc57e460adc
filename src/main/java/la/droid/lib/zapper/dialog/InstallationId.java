/*
 * Returns one id per installation, looking in order at a static in-memory cache, the
 * "INSTALLATION" entry of the library preferences, a legacy "INSTALLATION" file in the app files
 * directory, and finally a new random UUID. Anything found after the cache step is written back to
 * preferences, so later calls and later processes stop at the first or second step. Both methods
 * are static synchronized, so concurrent first calls cannot produce two different ids.
 */
package la.droid.lib.zapper.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import app.droid.lib.QrdLib;
import la.droid.lib.comun.CommonUtil;

public class InstallationId {
    private static String cachedInstallationId = null;
 
    public synchronized static String getInstallationId(Context context) {
        if (cachedInstallationId != null) {
        	CommonUtil.logMessage("INSTALLATION", "From memory: " + cachedInstallationId);
            return cachedInstallationId;
        }
        SharedPreferences sp = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
        cachedInstallationId = sp.getString("INSTALLATION", null);
        if (cachedInstallationId != null) {
        	CommonUtil.logMessage("INSTALLATION", "From preferences: " + cachedInstallationId);
        	return cachedInstallationId;
        }
        cachedInstallationId = readLegacyInstallationId(context);
        
        if (cachedInstallationId == null) {
            cachedInstallationId = UUID.randomUUID().toString();
            CommonUtil.logMessage("INSTALLATION", "New: " + cachedInstallationId);
        }
        else {
        	CommonUtil.logMessage("INSTALLATION", "From File: " + cachedInstallationId);
        }
        // commit writes synchronously, so the id is persisted before it is returned. After a file
        // migration this is the only copy, because the file has already been deleted.
        sp.edit().putString("INSTALLATION", cachedInstallationId).commit();
 
        return cachedInstallationId;
    }
    
    // Reads the id stored in the "INSTALLATION" file and deletes the file
    private static synchronized String readLegacyInstallationId(Context context) {
        String id = null;
        File installation = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (installation.exists())
                id = readFileText(installation);
            // The file is deleted whether or not it existed. Any exception, including a failed
            // read, yields null, which leads to a new UUID.
            installation.delete();
        } catch (Exception e) {
            id = null;
        }
        return id;
    }
    
    /**
     * Reads the whole file into a string with the platform default charset. Nothing is trimmed, so
     * a trailing newline stays part of the id.
     */
    private static String readFileText(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }
}
