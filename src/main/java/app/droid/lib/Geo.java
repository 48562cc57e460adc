/*
 * Activity where the user enters latitude, longitude and an optional search text, then turns them
 * into a result. Normally that is a geo: URI shown as a QR code; in Waze mode it is a navigation
 * URL shown on the free-text screen. Coordinates can arrive as intent extras or come back from
 * three screens: the map (request 0), the degrees/minutes/seconds converter (request 1) and an
 * external GPS app (request 2). onActivityResult copies each result into the two fields. The key
 * constants also serve as the extra names those screens read and write.
 */
package app.droid.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import la.droid.lib.bigdata.BigDataSend;
import la.droid.lib.bigdata.remote.objects.Waze;
import la.droid.lib.bigdata.remote.objects.WazeHolder;
import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zxing.QrEncoder;

/**
 * Panel de ingresar latitud y longitud
 */
public class Geo extends QrdLib implements View.OnClickListener {
	
	/**
	 * Set from the wazeKey extra; it hides the query field and makes the icon build a navigation
	 * URL instead of a geo: URI.
	 */
	private boolean wazeMode = false;
	
	private LocationTask locationTask;
		
	/**
	 * Extra keys are prefixed with the app package; GradosMinSegundos and onActivityResult use the
	 * same keys.
	 */
	public static final String latitudeKey = QrdLib.getAppPackage() + ".latitud"; //$NON-NLS-1$
	public static final String longitudeKey = QrdLib.getAppPackage() + ".longitud"; //$NON-NLS-1$
	public static final String queryKey = QrdLib.getAppPackage() + ".query"; //$NON-NLS-1$
	public static final String wazeKey = QrdLib.getAppPackage() + ".waze"; //$NON-NLS-1$
	
	public static final String gpsKey = MostrarQr.PREFS_NAME + ".gps"; //$NON-NLS-1$

	/* The same keys under the names the la.droid.lib screens use */
	public static final String EXTRA_LATITUDE = latitudeKey;
	public static final String EXTRA_LONGITUDE = longitudeKey;
	public static final String MARKER = gpsKey;
	
	EditText latitudeEdit;
	EditText longitudeEdit;
	EditText queryEdit;

	private ImageView icon;
	
	private TextView mapLink;
	private TextView dmsLink;
	private TextView gpsLink;
	
	ProgressDialog progressDialog;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("Geo"); //$NON-NLS-1$
		setContentView(LayoutRes.geo);
		QrdLib.setupButtons(this);
		// Buscamos elementos de la escena y le definimos acciones
		icon = (ImageView) findViewById(IdRes.geo_icon);
		icon.setFocusable(true);
		
		latitudeEdit = (EditText) findViewById(IdRes.latitude);
		longitudeEdit = (EditText) findViewById(IdRes.longitude);
		queryEdit = (EditText)findViewById(IdRes.query);
		
		mapLink = (TextView) findViewById(IdRes.map_link);
		dmsLink = (TextView) findViewById(IdRes.dms_link);
		gpsLink = (TextView) findViewById(IdRes.gps_link);
		
		mapLink.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.map_icon), null, null);
		dmsLink.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.dms_icon), null, null);
		gpsLink.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableIds.gps_icon), null, null);
		
		// Si pasaron un latitud y longitud, lo inicializamos
		if (getIntent() != null && getIntent().getExtras() != null) {
			
			// Each extra is applied only when it is present and non-empty, and it is trimmed
			// first.
			String latitude = getIntent().getExtras().getString(latitudeKey);
			if(latitude != null && latitude.length() > 0)
				latitudeEdit.setText(latitude.trim());
			
			
			String longitude = getIntent().getExtras().getString(longitudeKey);
			if(longitude != null && longitude.length() > 0)
				longitudeEdit.setText(longitude.trim());
			
			String query = getIntent().getExtras().getString(queryKey);
			if(query != null && query.length() > 0)
				queryEdit.setText(query.trim());

			// Defaults to false when the extra is absent.
			wazeMode = getIntent().getExtras().getBoolean(wazeKey, false);
		}
		
		int title = wazeMode ? StringRes.waze : StringRes.geo_location;
		((TextView)findViewById(IdRes.title)).setText(title);
		setTitle(title);
		
		if(wazeMode) {
			// Ocultamos query
			queryEdit.setVisibility(View.GONE);
			findViewById(IdRes.query_label).setVisibility(View.GONE);
		}
			
		// Eventos
		icon.setOnClickListener(this);
		mapLink.setOnClickListener(this);
		dmsLink.setOnClickListener(this);
		gpsLink.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ir al mapa 
		if (id == IdRes.map_link) {
			try {					
					
				Intent intent = QrdLib.createIntent(this, Mapa.class);
				// Coordinates are forwarded only when both fields are filled; otherwise the map
				// opens without a position. If the screen cannot start, a dialog reports that the
				// map is unavailable.
				if(latitudeEdit.getText().length() > 0 && longitudeEdit.getText().length() > 0) {
					intent.putExtra(latitudeKey, latitudeEdit.getText().toString());
					intent.putExtra(longitudeKey, longitudeEdit.getText().toString());
				}
				
				startActivityForResult(intent, 0); 
				
			} catch (Exception e) {
				AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
				builder.setTitle(StringRes.error);
				builder.setMessage(StringRes.map_unavailable);
				builder.setPositiveButton(StringRes.ok, null);
				builder.show();

			}
		
		} 
		// Conversor de grados, minutos y segundos
		else if (id == IdRes.dms_link) {
			Intent intent = QrdLib.createIntent(this, GradosMinSegundos.class);
			if(latitudeEdit.getText().length() > 0 && longitudeEdit.getText().length() > 0) {
				intent.putExtra(Geo.latitudeKey, latitudeEdit.getText().toString());
				intent.putExtra(Geo.longitudeKey, longitudeEdit.getText().toString());
			}
			startActivityForResult(
					intent, 1);
		}
		// Icono
		else if (id == IdRes.geo_icon) {
			
			String longitud = longitudeEdit.getText().toString().trim();
			String latitud = latitudeEdit.getText().toString().trim();
			String query = queryEdit.getText().toString().trim();
			
			// Outside Waze mode a query alone is enough. Both coordinates become 0.0, so a query
			// of cafe yields geo:0.0,0.0?q=cafe once escaped. In every other case both coordinates
			// are required.
			if(!wazeMode && query.length() > 0  
					&& longitud.length() == 0 && latitud.length() == 0) {
				longitud = "0.0";
				latitud = "0.0";
			}
			// Hay algun campo vacío. Cancelar
			else if (longitud.length() == 0 || latitud.length() == 0) {
				CommonUtil.showToastResource(this, StringRes.empty_coordinates, Toast.LENGTH_LONG);
				return;
			} 

			// Quitamos comas en vez de punto
			longitud = longitud.replace(",", "."); 
			// Semicolons are also treated as decimal separators, so 10;5 becomes 10.5.
			longitud = longitud.replace(";", "."); 
			latitud = latitud.replace(",", "."); 
			latitud = latitud.replace(";", "."); 

			if(wazeMode) {
				// Construimos URL de waze
				String url = buildWazeUrl(latitud, longitud);
				Waze waze = new Waze();
				// The coordinates and URL are copied into the Waze record only when big-data
				// sending is enabled; the holder is attached to the intent either way.
				if(BigDataSend.isEnabled()) {
					waze.setLatitude(latitud);
					waze.setLongitude(longitud);
					waze.setUrl(url);
				}
				WazeHolder holder = new WazeHolder();
				holder.setWaze(waze);
				
				Intent intent = QrdLib.createIntent(this, TextoLibre.class);
				intent.putExtra(TextoLibre.dataTypeKey, "http://"); //$NON-NLS-1$
				intent.putExtra(TextoLibre.dataKey, url);
				intent.putExtra(TextoLibre.titleUrlKey, getString(StringRes.waze));
				intent.putExtra(TextoLibre.showShareKey, true);
				intent.putExtra(MostrarQr.EXTRA_BIGDATA_ITEM, holder);
				intent.putExtra(MostrarQr.EXTRA_BIGDATA_TITLE, getString(StringRes.waze));
				intent.putExtra(DeCamara.fromAppKey, true);
				startActivity(intent);
			} else {
				// Construimos geo:
				String code = "geo:" + QrEncoder.escape(latitud) + "," + QrEncoder.escape(longitud);  //$NON-NLS-1$//$NON-NLS-2$
				// Si hay "query", lo agregamos
				code +=  (query.length() > 0) ? "?q=" + QrEncoder.escape(query) : "";  //$NON-NLS-1$ //$NON-NLS-2$
				
				Intent intent = QrdLib.createIntent(this, MostrarQr.class);
				
				intent.putExtra(MostrarQr.EXTRA_CONVERT_CODE, code); 
                intent.putExtra(DeCamara.fromAppKey, true);
			
				startActivity(intent); 
				
			}
		} else if(id == IdRes.gps_link) {
			try {
				// This implicit action is handled by a separate GPS app. If none is installed, the
				// user sees a toast and is sent to its store page, first through the market:
				// scheme and then through an http store link.
				Intent i = new Intent("la.droid.gps");
				startActivityForResult(i, 2);
			} catch(ActivityNotFoundException e) {
				CommonUtil.showToastResource(this, StringRes.gps_app_missing, Toast.LENGTH_LONG);
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "la.droid.gps")));
				} catch(Exception e1) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + "la.droid.gps")));
				}
			} catch(Exception e) {
				// Nothing
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 2 is the GPS app, whose result arrives encrypted; requests 0 and 1 return plain
		// doubles under latitudeKey and longitudeKey.
		if(2 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				String gpsData = null;
				// Without braces this if guards only the try block, so decryption runs only when a
				// GPS string extra exists; any failure leaves gpsData null and leads to the
				// location_error toast.
				if(data != null && data.getExtras() != null && data.getExtras().getString("GPS") != null)
				try {
					String pack = QrdLibApplication.getBasePackage();
					// The key string is unscrambled by decodeKey, then decrypted with a cipher
					// keyed by the first ten characters of the base package. The result, minus its
					// first character, keys the decryption of the extra.
					String b = decodeKey("MfH2cu@FB4su@uJK4bt@BtOPd6@l@kYJomq1Z1g0itE"); 
					
					String bs = new Cipher(pack.substring(0, 10), this).decrypt(b);
					String gps = "GPS"; 
					gpsData = new Cipher(bs.substring(1), this).decrypt(data.getExtras().getString(gps));
				} catch(Exception e) {
					// No hacer nada
				}
				
				// The decrypted reading is pipe-separated with at least five fields: field 0 is
				// longitude, 1 is latitude and 4 is the provider. Field 6, when present, is a flag
				// where "0" marks an imprecise fix.
				if(gpsData != null && gpsData.contains("|") && gpsData.split("\\|").length >= 5) {
					CommonUtil.logMessage("GPS", gpsData);
					String[] values = gpsData.split("\\|");
					longitudeEdit.setText(values[0]);
					latitudeEdit.setText(values[1]);
				
					boolean imprecise = false, detected = true;
					if(values.length > 6)
						imprecise = "0".equals(values[6]);
					String provider = values[4].toUpperCase();
					
					// A provider of auth, in any case, suppresses both the position toast and the
					// imprecision warning; a blank provider counts as detected but shows no
					// position toast.
					if(provider.trim().length() > 0) {
						detected = !"auth".equalsIgnoreCase(provider);
						if(detected) {
							CommonUtil.showToastWithDuration(this, 
									provider + ":\n" + getString(StringRes.latitude_label) + " " +
											latitudeEdit.getText() + "\n" +
											getString(StringRes.longitude_label) + " " + 
											longitudeEdit.getText(), Toast.LENGTH_LONG);
						}
					} else {
						detected = true; 
					}
					if(imprecise && detected) {
						CommonUtil.showShortToast(this, getString(StringRes.imprecise_location));
					}
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(gpsData, gpsKey);
					editor.commit();
				} else {
					CommonUtil.showToastResource(this, StringRes.location_error, Toast.LENGTH_SHORT);
				}
			}
		} else {
	        // The map and converter screens return doubles, and a missing key reads as 0.0.
	        if (resultCode == Activity.RESULT_OK) {
			
				latitudeEdit.setText(String.valueOf(data.getExtras().getDouble(latitudeKey)));
		        longitudeEdit.setText(String.valueOf(data.getExtras().getDouble(longitudeKey)));
		        
		        CommonUtil.showToastWithDuration(this, 
						getString(StringRes.latitude_label) + " " +
								latitudeEdit.getText() + "\n" +
								getString(StringRes.longitude_label) + " " + 
								longitudeEdit.getText(), Toast.LENGTH_LONG);
	        }
		}
	}
	
	public static String buildWazeUrl(String latitude, String longitude) {
		return "http://waze.to/?ll=" + latitude + "," + longitude + "&navigate=yes"; 
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Cancels the task with interruption and clears the reference, ignoring any error; onPause,
	 * onStop and onDestroy each call it.
	 */
	private void cancelLocationTask() {
		if(locationTask != null) {
			try {
				locationTask.cancel(true);
				locationTask = null;
			} catch(Exception e) {
				// Nothing
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		cancelLocationTask();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		cancelLocationTask();
		super.onPause();
	}

	public static String decode(String key) {
		return decodeKey(key);
	}

	/**
	 * Replaces '@' with '/', reverses the text and appends '='; for example a@bc becomes a/bc,
	 * then cb/a, then cb/a=.
	 */
	public static String decodeKey(String key) {
		String s = new StringBuilder(key.replace("@", "/")).reverse().toString();
		s += "="; 
		return s;
	}
	
    @Override
    protected void onStart() {
            super.onStart();
            CommonUtil.startFlurrySession(this);
    }
    
    @Override
    protected void onStop() {
            cancelLocationTask();
            super.onStop();
            CommonUtil.endFlurrySession(this);
    }
}
