/*
 * Preference whose edit dialog is set up for entering a web address.
 */
package la.droid.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import la.droid.lib.comun.CommonUtil;

/**
 * An EditTextPreference for web addresses.
 */
public class WebEditTextPreference extends EditTextPreference {

    public WebEditTextPreference( Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Forces an inverse background before Honeycomb and prefixes the value
     * with http:// when it has no scheme.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);
        if (!CommonUtil.isHoneycombOrLater())
        {
        	builder.setInverseBackgroundForced(true);
        }

        EditText editText = getEditText();
        if ( editText != null )
        {
        	editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        	CharSequence text = editText.getText();
	        if ( ! text.toString().contains("://") )
	        {
	        	text = "http://"+text;
	        	editText.setText(text);
	        }
	        // Puts the cursor after the text, past any added prefix, so typing continues at the
	        // end.
	        editText.setSelection(text.length());
        }
    }
}
