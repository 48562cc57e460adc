/*
 * Runs a place-name geocode off the UI thread and presents the outcome on it. doInBackground asks
 * the map's geocoder for up to three matches, and onPostExecute hands the list to showResults.
 * showResults closes the progress dialog, then either toasts an error, toasts no-results, jumps
 * straight to a single match, or opens a popup of choices whose rows use AddressClickListener.
 */
package app.droid.lib;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionItem;
import la.droid.lib.view.ActionMenu;

class GeocodeSearchTask extends AsyncTask<String, Void, List<Address>> {
    /**
     * Set only when the geocoder call throws; showResults checks it first, so a failure gets the
     * error toast even though the returned list is null.
     */
    private boolean failed;

    final Mapa map;

    GeocodeSearchTask(Mapa map) {
        this.failed = false;
        this.map = map;
    }

    @Override
    protected List<Address> doInBackground(String... params) {
        return GeocodeSearchTask.this.__geocode__(params);
    }

    @Override
    protected void onPostExecute(List<Address> result) {
        GeocodeSearchTask.this.showResults(result);
    }

    protected List<Address> __geocode__(String... params) {
        try {
            // Only the first parameter is used as the query, and the second argument caps the
            // results at three.
            return this.map.geocoder.getFromLocationName(params[0], 3);
        } catch (Exception e) {
            List<Address> list = null;
            this.failed = true;
            return list;
        }
    }

    protected void showResults(List<Address> addresses) {
        super.onPostExecute(addresses);
        try {
            // Dismissal is wrapped so that an exception from the dialog does not stop the results
            // from being shown.
            this.map.progressDialog.dismiss();
        } catch (Exception e) {

        }
        if (this.failed) {
            CommonUtil.showToastResource(this.map, R.string.geocode_error, Toast.LENGTH_SHORT);
        } else if (addresses != null && addresses.size() != 0) {
            if (addresses.size() != 1) {
                ActionMenu popup = new ActionMenu(this.map.searchInput);
                Drawable locationDraw = this.map.getResources().getDrawable(R.drawable.address_icon);
                int counter = 0;
                for (Address address : addresses) {
                    counter += 1;
                    String address_line = Mapa.formatAddress(address, false);
                    // An address with no formatted text is labelled by its 1-based position, so an
                    // empty third entry shows as "3" instead of a blank row.
                    if (address_line.length() == 0) {
                        address_line = new StringBuilder(String.valueOf(address_line)).append(counter).toString();
                    }
                    ActionItem aItem = new ActionItem(address_line, locationDraw);
                    aItem.setClickListener(new AddressClickListener(this, popup, address));
                    popup.addItem(aItem);
                }
                popup.showNearAnchor();
                return;
            }
            this.map.moveToAddress(addresses.get(0));
        } else {
            CommonUtil.showToastResource(this.map, R.string.geocode_no_results, Toast.LENGTH_SHORT);
        }
    }
}
