/*
 * Plain platform preference subclass whose only change is letting the title wrap: after the normal
 * binding it clears single-line mode on the title view, if present.
 */
package la.droid.lib.zapper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class Preference extends android.preference.Preference {
	
	public Preference(Context context, AttributeSet attrs) {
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
