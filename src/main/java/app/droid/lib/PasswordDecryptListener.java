/*
 * Decrypts a password-protected code with the password typed into the dialog. On success it swaps
 * the protected result for the parsed plain result and rewrites the launch intent to carry the
 * plain text. Any failure leaves the original result in place. Either way, the activity displays
 * one of the two results at the end.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.ResultParser2;

class PasswordDecryptListener implements DialogInterface.OnClickListener {
    final LeerQr activity;
    private final EditText input;
    private final String payload;
    private final ParsedResult result;

    PasswordDecryptListener(final LeerQr leerQr, final EditText editText, final String s, final ParsedResult parsedResult) {
        this.activity = leerQr;
        this.input = editText;
        this.payload = s;
        this.result = parsedResult;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        ParsedResult parsedResult = null;
        // A password of only spaces passes this check, and it is then trimmed to empty before
        // decrypting.
        if (this.input.getText().length() == 0) {
            CommonUtil.showToastResource(this.activity, StringIds2.passwordEmpty, Toast.LENGTH_LONG);
        } else {
            try {
                final String s = new Cipher(this.input.getText().toString().trim(), this.activity).decrypt(this.payload);
                // The decrypted text must begin with ";". Any other text is treated as a wrong
                // password, as are decryption failures.
                if (!s.startsWith(";")) {
                    throw new Exception("Wrong password");
                }
                // The marker is dropped, so ";hello" yields "hello", which is parsed with the
                // original code's barcode format.
                final String substring = s.substring(1);
                final Result rawResult = new Result(substring, null, null, this.result.result.getBarcodeFormat());
                parsedResult = ResultParser2.parse(this.activity, rawResult, true);
                // Parsing happens before removal, so if it fails the results list is left
                // untouched.
                this.activity.results.remove(this.result);
                this.activity.results.add(parsedResult);
                final Intent intent = this.activity.getIntent();
                if (intent != null) {
                    // The intent's data is cleared and the plain text is stored as a QR code VIEW
                    // read, so later reads of the intent see the decrypted content instead of the
                    // protected link.
                    intent.setData((Uri) null);
                    CommonUtil.logMessage("set READ_DATA", substring);
                    intent.putExtra(LeerQr.DATA_READ_KEY, substring);
                    intent.putExtra(LeerQr.CODE_TYPE_KEY, BarcodeFormat.QR_CODE.toString());
                    intent.setAction(Intent.ACTION_VIEW);
                }
            } catch (Exception ex2) {
                CommonUtil.showToastResource(this.activity, StringIds2.wrongPassword, Toast.LENGTH_LONG);
            }
        }
        // The original result is redisplayed after an empty or wrong password, so the prompt flow
        // can start again.
        this.activity.displayResult((parsedResult == null) ? this.result : parsedResult);
    }
}
