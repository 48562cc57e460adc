/*
 * Runs after the user confirms a store option. It opens that option's web address, filled in with
 * the scanned text, through a VIEW intent.
 */
package app.droid.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import la.droid.lib.store.StoreRange;
import la.droid.lib.zxing.result.ParsedResult;

class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    final OptionClickListener parent;
    private final StoreRange option;
    private final ParsedResult result;

    OpenUrlDialogListener(final OptionClickListener parent, final StoreRange option, final ParsedResult result) {
        this.parent = parent;
        this.option = option;
        this.result = result;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        try {
            // option.getEnd() is used as a format string resource, and the UTF-8, URL-encoded
            // display text fills its placeholder. For example, "a b&c" is inserted as "a+b%26c".
            ParsedResult.launchIntent(this.parent.adapter.activity, new Intent("android.intent.action.VIEW", Uri.parse(this.parent.adapter.activity.getString(this.option.getEnd(), URLEncoder.encode(this.result.getDisplayText().toString(), "UTF-8")))));
        } catch (UnsupportedEncodingException ex) {
        }
    }
}
