/*
 * Platform list preference that lets its title wrap by clearing single-line mode on the bound
 * title view; the multi-select and dialog-opening variants build on it.
 */
package la.droid.lib.zapper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ListPreference extends android.preference.ListPreference {
	
	public ListPreference(Context context) {
		super(context);
	}
	
	public ListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		if (titleView != null) {
			titleView.setSingleLine(false);
		}
	}
}
