package la.droid.lib.zxing.result;

import android.content.Context;
import android.view.View;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;

import app.droid.lib.Drawables;
import app.droid.lib.Icons;
import app.droid.lib.Strings;

/**
 * Location handler. Button 0 shows the point on the app's map, button 1 asks for directions to it
 * and button 2 opens it in the maps app.
 */
public final class GeoResultHandler extends ResultActionHandler {

	private static final int[] buttonLabels = { Strings.button_show_map, Strings.button_directions, Strings.button_google_maps };

	public GeoResultHandler(Context context, ParsedResult result) {
		super(context, result);
	}

	@Override
	public int getButtonCount() {
		return buttonLabels.length;
	}

	@Override
	public int getButtonTextId(int i) {
		return buttonLabels[i];
	}

	@Override
	public int getButtonIconId(int i) {
		switch (i) {
		case 0:
			return Drawables.ic_map;
		case 1:
			return Drawables.ic_directions;
		case 2:
			return Drawables.ic_google_maps;
		default:
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public boolean handleButtonClick(int i, View view) {
		GeoParsedResult result = (GeoParsedResult) getParsedResult();
		switch (i) {
		case 0:
			showMapActivity(result.getLatitude(), result.getLongitude());
			break;
		case 1:
			showDirections(result.getLatitude(), result.getLongitude());
			break;
		case 2:
			// A query names the place; without one the coordinates are shown.
			if (result.getQuery() != null && result.getQuery().length() > 0) {
				showLocationQuery(result.getQuery(), null);
			} else {
				showLocationOnMap(result.getLatitude(), result.getLongitude());
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public int getTitleId() {
		return Strings.title_geo;
	}

	@Override
	public int getIconId() {
		return Icons.ic_geo;
	}
}
