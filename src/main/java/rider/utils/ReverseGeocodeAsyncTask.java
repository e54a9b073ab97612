/*
 * Background task that looks up one LatLng with the platform Geocoder in the default locale and
 * returns the first Address found. It returns null when the input is null, nothing is found or the
 * lookup throws an IOException.
 */
package rider.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReverseGeocodeAsyncTask extends AsyncTask<LatLng, Void, Address> {
	private static final int MAX_RESULTS = 1;

	private Context mContext;

	public ReverseGeocodeAsyncTask(Context context) {
		mContext = context;
	}

	@Override
	protected Address doInBackground(LatLng... params) {
		// Only the first argument is used; any further LatLngs are ignored.
		LatLng latLng = params[0];
		if (latLng == null) {
			return null;
		}
		Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(latLng.latitude,
					latLng.longitude, MAX_RESULTS);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0);
			}
		} catch (IOException e) {
			return null;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Address address) {
		super.onPostExecute(address);
		// Dropping the Context once the result is delivered means the finished task no longer
		// holds it.
		mContext = null;
	}
	
}
