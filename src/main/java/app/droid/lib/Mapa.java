/*
 * Map screen with two modes. In pick mode the user searches for a place and returns its
 * coordinates; in read-only mode it only shows a passed location along with its reverse-geocoded
 * address. Coordinates arrive as decimal-degree strings and are kept in selectedPoint as a
 * GeoPoint in millionths of a degree. showLocation is the one place that updates selectedPoint,
 * redraws the single MapOverlay and centers the map. The background tasks and the overlay are
 * given this activity and work on its package-visible fields, and the satellite view choice
 * persists in shared preferences.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;
import java.util.Locale;

import la.droid.lib.comun.CommonUtil;

public class Mapa extends MapActivity implements View.OnClickListener {

	public static final String EXTRA_LATITUDE = QrdLib.getAppPackage() + ".latitud";
	public static final String EXTRA_LONGITUDE = QrdLib.getAppPackage() + ".longitud";
	public static final String EXTRA_QUERY = QrdLib.getAppPackage() + ".query";
	public static final String EXTRA_READ_ONLY = QrdLib.getAppPackage() + ".solo_lectura";
	/**
	 * Preference key for the satellite view; it is treated as on when never stored.
	 */
	public static final String PREF_SATELLITE = QrdLib.prefsName + ".satelite";

	/* The same extras under the names of the screens that only show a place (the history's stored location is shown read-only) */
	public static final String LATITUDE = EXTRA_LATITUDE;
	public static final String LONGITUDE = EXTRA_LONGITUDE;
	public static final String FROM_HISTORY = EXTRA_READ_ONLY;
	public static final String EXTRA_FROM_MESSAGE = EXTRA_READ_ONLY;

	private ImageView searchButton;
	private ImageView satelliteButton;
	EditText searchInput;
	private MapView map;
	private MapController mapController;
	private Button confirmButton;
	Geocoder geocoder;
	Bitmap pinBitmap;
	ProgressDialog progressDialog;
	GeocodeSearchTask searchTask;
	private boolean satelliteMode;
	private SharedPreferences prefs;
	/**
	 * Held in millionths of a degree; null until a point is passed in, found or placed.
	 */
	GeoPoint selectedPoint = null;
	/**
	 * When set, the confirm button recenters on the given point instead of returning a result, and
	 * the search controls are hidden.
	 */
	boolean readOnly = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("GeoMap");
		// Any exception during setup lands in the catch below and shows a maps-unavailable dialog;
		// setup stops at whatever step failed.
		try {
			setContentView(LayoutRes.mapa);
			CommonUtil.setupActivity(this);
			geocoder = new Geocoder(this, Locale.getDefault());
			searchButton = (ImageView) findViewById(IdRes.searchButton);
			searchInput = (EditText) findViewById(IdRes.searchInput);
			confirmButton = (Button) findViewById(IdRes.confirmButton);
			satelliteButton = (ImageView) findViewById(IdRes.satelliteButton);
			map = (MapView) findViewById(IdRes.mapView);
			map.setBuiltInZoomControls(true);
			prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
			satelliteMode = prefs.getBoolean(PREF_SATELLITE, true);
			map.setSatellite(satelliteMode);
			satelliteButton.setImageResource(satelliteMode ? DrawableIds.satelliteOn : DrawableIds.satelliteOff);
			mapController = map.getController();
			pinBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.mapPin);
			searchButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			satelliteButton.setOnClickListener(this);
			if (getIntent().getExtras() != null) {
				readOnly = getIntent().getExtras().getBoolean(EXTRA_READ_ONLY, false);
				try {
					// Both values come as strings, are scaled by 1E6 and truncated, so "12.5"
					// becomes 12500000. A missing or unparseable value throws and leaves no point.
					selectedPoint = new GeoPoint((int) (1E6 * Double.valueOf(getIntent().getExtras().getString(EXTRA_LATITUDE)).doubleValue()), (int) (1E6 * Double.valueOf(getIntent().getExtras().getString(EXTRA_LONGITUDE)).doubleValue()));
				} catch (Exception e) {
					selectedPoint = null;
				}
			} else {
				selectedPoint = null;
			}
			if (readOnly) {
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setText(StringRes.centerMap);
				searchButton.setVisibility(View.GONE);
				searchInput.setVisibility(View.GONE);
				if (map.getZoomLevel() < 4)
					mapController.setZoom(4);
				try {
					// Failures starting the reverse lookup are ignored, so the point is still
					// shown without an address.
					CommonUtil.executeAsyncTask(new ReverseGeocodeTask(this), selectedPoint);
				} catch (Exception e) {
				}
			}
			// An empty Address makes showLocation center on the point without a toast, because
			// formatAddress returns an empty string for it.
			showLocation(selectedPoint, new Address(Locale.getDefault()));
		} catch (Exception exception) {
			AlertDialog.Builder dialogBuilder = CommonUtil.createAlertBuilder(this);
			dialogBuilder.setTitle(StringRes.error);
			dialogBuilder.setMessage(StringRes.mapsUnavailable);
			dialogBuilder.setPositiveButton(StringRes.ok, null);
			dialogBuilder.show();
		}
	}

	private void setSatelliteMode(final boolean activated) {
		map.setSatellite(activated);
		satelliteButton.setImageResource(activated ? DrawableIds.satelliteOn : DrawableIds.satelliteOff);
		map.invalidate();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		QrdLib.applyLanguage(this, false);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		QrdLib.applyLanguage(this, false);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (id == IdRes.searchButton) {
			String query = searchInput.getText().toString().trim();
			if (query.length() == 0) {
				CommonUtil.showToastResource(this, StringRes.emptySearch, Toast.LENGTH_SHORT);
			} else {
				try {
					// The dialog can be cancelled and is given a MapCancelListener; the running
					// task is kept in the package-visible searchTask field.
					progressDialog = ProgressDialog.show(this, "", getString(StringRes.searching), true);
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(new MapCancelListener(this));
					progressDialog.show();
					searchTask = new GeocodeSearchTask(this);
					CommonUtil.executeAsyncTask(searchTask, query);
				} catch (Exception e) {
				}
			}
		} else if (id == IdRes.confirmButton) {
			if (readOnly) {
				showLocation(selectedPoint, new Address(Locale.getDefault()));
			} else {
				Intent intent = new Intent();
				// Relies on selectedPoint being non-null, since in pick mode showLocation reveals
				// this button only once a point exists. The result carries degrees as doubles.
				double latitude = selectedPoint.getLatitudeE6() / 1E6;
				double longitude = selectedPoint.getLongitudeE6() / 1E6;
				intent.putExtra(EXTRA_LATITUDE, latitude);
				intent.putExtra(EXTRA_LONGITUDE, longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (id == IdRes.satelliteButton) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			satelliteMode = !satelliteMode;
			prefsEditor.putBoolean(PREF_SATELLITE, satelliteMode);
			// commit writes the preference synchronously before the map view is switched.
			prefsEditor.commit();
			setSatelliteMode(satelliteMode);
		}
	}

	private void showAddress(final Address address) {
		// Converts degrees to millionths the same way as the incoming extras, truncating toward
		// zero.
		showLocation(new GeoPoint((int) (1E6 * address.getLatitude()), (int) (1E6 * address.getLongitude())), address);
	}

	private void showLocation(final GeoPoint geopoint, final Address address) {
		selectedPoint = geopoint;
		List<Overlay> mapOverlays = map.getOverlays();
		// The overlays are cleared first, so exactly one MapOverlay is attached at a time.
		mapOverlays.clear();
		mapOverlays.add(new MapOverlay(this));
		map.invalidate();
		// A null address only redraws the overlays, without moving the map or showing a toast.
		if (address != null) {
			if (selectedPoint != null)
				mapController.setCenter(selectedPoint);
			String addressText = formatAddress(address, true);
			if (addressText.length() > 0)
				CommonUtil.showToastWithDuration(this, addressText, Toast.LENGTH_SHORT);
		}
		// In read-only mode the button is already set up as a recenter button, so it is revealed
		// here only when picking.
		if (selectedPoint != null && !readOnly)
			confirmButton.setVisibility(View.VISIBLE);
	}

	/* The names the geocode search and the map overlay call */
	void moveToAddress(final Address address) {
		showAddress(address);
	}

	void placeMarker(final GeoPoint geopoint, final Address address) {
		showLocation(geopoint, address);
	}

	/**
	 * Joins the non-empty address parts with ", ". The long form uses sub-locality, locality,
	 * sub-admin area, admin area and country name; the short form uses locality, sub-admin area,
	 * admin area and country code. parts is checked against maxParts before each addition, so the
	 * short form can add three parts: with locality A, sub-admin B, admin C and code D it returns
	 * "A, B, C".
	 */
	public static String formatAddress(final Address address, final boolean longVersion) {
		int maxParts = longVersion ? 10 : 2;
		int parts = 0;
		String result = "";
		if (address != null) {
			if (longVersion && address.getSubLocality() != null && address.getSubLocality().length() > 0) {
				result = "" + address.getSubLocality();
				parts = 1;
			}
			if (parts <= maxParts && address.getLocality() != null && address.getLocality().length() > 0) {
				result = appendSeparator(result) + address.getLocality();
				parts++;
			}
			if (parts <= maxParts & address.getSubAdminArea() != null && address.getSubAdminArea().length() > 0) {
				result = appendSeparator(result) + address.getSubAdminArea();
				parts++;
			}
			if (parts <= maxParts && address.getAdminArea() != null && address.getAdminArea().length() > 0) {
				result = appendSeparator(result) + address.getAdminArea();
				parts++;
			}
			if (parts <= maxParts && !longVersion && address.getCountryCode() != null && address.getCountryCode().length() > 0) {
				result = appendSeparator(result) + address.getCountryCode();
				parts++;
			}
			// The country name is the last part, so parts is not incremented after it.
			if (parts <= maxParts && longVersion && address.getCountryName() != null && address.getCountryName().length() > 0) {
				result = appendSeparator(result) + address.getCountryName();
			}
		}
		return result;
	}

	private static String appendSeparator(final String str) {
		// Adds the separator only after existing text, so the first part has no leading comma.
		return str.length() > 0 ? str + ", " : str;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session is opened here and closed in onStop.
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}

}
