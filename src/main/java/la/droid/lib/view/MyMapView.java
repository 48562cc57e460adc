package la.droid.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.maps.MapView;

/**
 * MapView that ignores exceptions thrown when showing the zoom controls
 */
public class MyMapView extends MapView {

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void displayZoomControls(boolean takeFocus) {
		// Any Exception from the base call is swallowed, so the zoom controls may simply not
		// appear.
		try {
			super.displayZoomControls(takeFocus);
		} catch (Exception e) {}
	}

}
