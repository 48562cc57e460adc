/*
 * Activity that converts coordinates entered as degrees, minutes and seconds into decimal degrees
 * and returns them to the caller. Incoming decimal extras are split into the six fields with
 * CommonUtil.formatCoordinate. Pressing convert parses and validates the fields, then finishes
 * with the result under the keys Geo reads in onActivityResult.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import la.droid.lib.comun.CommonUtil;

/**
 * Panel de convertir gps en grados a m.s
 */
public class GradosMinSegundos extends QrdLib implements View.OnClickListener {

	Button convertButton;
	
	EditText latDegrees;
	EditText latMinutes;
	EditText latSeconds;
	
	EditText lonDegrees;
	EditText lonMinutes;
	EditText lonSeconds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("GeoDegreesConverter");
		// Cargamos layout
		setContentView(LayoutRes.grados_min_segundos);
		// Cargamos los EditText
		latDegrees = (EditText)findViewById(IdRes.latitude_degrees);
		latMinutes = (EditText)findViewById(IdRes.latitude_minutes);
		latSeconds = (EditText)findViewById(IdRes.latitude_seconds);
		
		lonDegrees = (EditText)findViewById(IdRes.longitude_degrees);
		lonMinutes = (EditText)findViewById(IdRes.longitude_minutes);
		lonSeconds = (EditText)findViewById(IdRes.longitude_seconds);
		// Cargamos evento para boton convertir
		convertButton = (Button)findViewById(IdRes.convert);
		convertButton.setOnClickListener(this);
		
		// Si pasaron un latitud y longitud, lo inicializamos
		if (getIntent().getExtras() != null) {
			// Both extras are expected as decimal strings. The formatted text has its degree,
			// minute and second marks removed and is then split on spaces into three parts.
			double lat = Double.valueOf(getIntent().getExtras().getString(Geo.latitudeKey));
			double lng = Double.valueOf(getIntent().getExtras().getString(Geo.longitudeKey));
			
			String[] values = CommonUtil.formatCoordinate(lat).replace("°", "").replace("'", "").replace("\"", "").split(" ");
			latDegrees.setText(values[0]);
			latMinutes.setText(values[1]);
			latSeconds.setText(values[2]);
			
			values = CommonUtil.formatCoordinate(lng).replace("°", "").replace("'", "").replace("\"", "").split(" ");
			lonDegrees.setText(values[0]);
			lonMinutes.setText(values[1]);
			lonSeconds.setText(values[2]);
		}
	}

	@Override
	public void onClick(View v) {
		
		// Convertimos texto
		double lat, lng;
		int lngS, latS;
		
		try {
			lat = Double.valueOf(latDegrees.getText().toString());
			// The sign of the degrees applies to minutes and seconds too, and the startsWith check
			// catches "-0", which parses to -0.0 and is not below zero. For example, -33, 30 and 0
			// give -33 + (30/60) * -1 = -33.5.
			latS = (lat < 0 || latDegrees.getText().toString().startsWith("-")) ? -1 : 1;
			lat += (Double.valueOf(latMinutes.getText().toString()) / 60) * latS;
			lat += ((Double.valueOf(latSeconds.getText().toString()) / 60) / 60) * latS;

			lng = Double.valueOf(lonDegrees.getText().toString());
			lngS = (lng < 0 || lonDegrees.getText().toString().startsWith("-")) ? -1 : 1;
			lng += (Double.valueOf(lonMinutes.getText().toString()) / 60) * lngS;
			lng += ((Double.valueOf(lonSeconds.getText().toString()) / 60) / 60) * lngS;
			
		} catch(Exception e) {
			CommonUtil.showToastResource(this, StringRes.invalid_number, Toast.LENGTH_LONG);
			return;
		}
		
		// Error
		if(lat <= -90D || lat >= 90D || lng <= -180D || lng >= 180D) {
			CommonUtil.showToastResource(this, StringRes.out_of_range, Toast.LENGTH_LONG);
		} 
		// Informamos valores
		else {

			Intent intent = new Intent();
			// The values are stored as doubles, which Geo reads back with getDouble.
			intent.putExtra(Geo.latitudeKey, roundCoordinate(lat));
			intent.putExtra(Geo.longitudeKey, roundCoordinate(lng));
			
			setResult(Activity.RESULT_OK, intent);
			
			finish();
		}
	}
	
	/**
	 * Rounds to 15 decimal places by scaling by 1e15, rounding to a long and dividing back. For
	 * example, 0.1234567890123456789 becomes 123456789012346 and then 0.123456789012346.
	 */
	private static double roundCoordinate(double input) {
		return (double)(Math.round(input * 1000000000000000D) / 1000000000000000D);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Nothing
	}
	
    @Override
    protected void onStart() {
            super.onStart();
            CommonUtil.startFlurrySession(this);
    }
    
    @Override
    protected void onStop() {
            super.onStop();
            CommonUtil.endFlurrySession(this);
    }
}
