/*
 * Reverse-geocodes a map point in the background and shows the formatted address as a toast on the
 * UI thread. doInBackground converts the point and asks the map's geocoder for one address.
 * onPostExecute shows it as a long toast only when it is non-blank, so failures and empty results
 * show nothing.
 */
package app.droid.lib;

import android.location.Address;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import java.util.List;

import la.droid.lib.comun.CommonUtil;

class ReverseGeocodeTask extends AsyncTask<GeoPoint, Void, String> {
    final Mapa map;

    ReverseGeocodeTask(Mapa map) {
        this.map = map;
    }

    @Override
    protected String doInBackground(GeoPoint[] geoPointArr) {
        return ReverseGeocodeTask.this.__reverseGeocode__(geoPointArr);
    }

    @Override
    protected void onPostExecute(String result) {
        ReverseGeocodeTask.this.showAddress(result);
    }

    protected String __reverseGeocode__(GeoPoint... point) {
        try {
            // GeoPoint stores microdegrees, so dividing by 1,000,000 gives degrees: 37422005
            // becomes 37.422005.
            List<Address> addresses = this.map.geocoder.getFromLocation(point[0].getLatitudeE6() / 1000000.0d, point[0].getLongitudeE6() / 1000000.0d, 1);
            if (addresses != null) {
                if (addresses.size() > 0) {
                    return Mapa.formatAddress(addresses.get(0), true);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    protected void showAddress(String address) {
        super.onPostExecute(address);
        if (address != null) {
            if (address.trim().length() > 0) {
                CommonUtil.showToastWithDuration(this.map, address, Toast.LENGTH_LONG);
            }
        }
    }
}
