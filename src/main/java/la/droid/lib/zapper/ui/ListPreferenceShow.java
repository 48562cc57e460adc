/*
 * List preference that exposes the protected showDialog as openDialog, so code can open its dialog
 * without a tap, passing no saved state.
 */
package la.droid.lib.zapper.ui;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreferenceShow extends ListPreference{

	public ListPreferenceShow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void openDialog(){
		super.showDialog(null);
	}

}
