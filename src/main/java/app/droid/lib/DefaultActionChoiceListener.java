/*
 * Handles the choice in the default-action dialog. It saves the chosen index, logs the choice,
 * tells the user where to change the setting, closes the dialog and then runs the chosen default
 * action on the result.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ParsedResult;

class DefaultActionChoiceListener implements DialogInterface.OnClickListener {
    final LeerQr activity;
    private final SharedPreferences prefs;
    private final String key;
    private final ParsedResult result;

    DefaultActionChoiceListener(final LeerQr leerQr, final SharedPreferences sharedPreferences, final String str, final ParsedResult parsedResult) {
        this.activity = leerQr;
        this.prefs = sharedPreferences;
        this.key = str;
        this.result = parsedResult;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        // The index is stored as a string under the caller's key. commit writes it synchronously,
        // before the action below runs.
        this.prefs.edit().putString(this.key, "" + which).commit();
        // For example, a result of type URI with choice 2 gives the event name
        // "DefaultActionURI_2".
        final String str = this.result.getType().name() + "_" + which;
        CommonUtil.logFlurryEvent("DefaultAction" + str);
        CommonUtil.showToastWithDuration(this.activity, this.activity.getString(StringIds2.defaultActionSaved) + ": " + this.activity.getString(StringIds2.settingsPathRoot) + " > " + this.activity.getString(StringIds2.settingsPathSection) + " > " + this.activity.getString(StringIds2.settingsPathItem), Toast.LENGTH_LONG);
        try {
            this.activity.dialog.dismiss();
            // The reference is cleared so the activity no longer holds the dismissed dialog. A
            // failure here is ignored, so the action still runs.
            this.activity.dialog = null;
        } catch (Exception ex) {
        }
        this.activity.performDefaultAction(this.result);
    }
}
