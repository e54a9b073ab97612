/*
 * Passes location updates to a listener held only through a weak reference. The location client
 * that holds this wrapper therefore does not keep the real listener reachable. Once that listener
 * has been collected, updates are dropped silently.
 */
package rider.utils;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationListener;

import java.lang.ref.WeakReference;

public class WeakLocationListener implements LocationListener {

    private final WeakReference<LocationListener> locationListenerWeakReference;

    public WeakLocationListener(LocationListener locationListener) {
        locationListenerWeakReference = new WeakReference<LocationListener>(locationListener);
    }


    @Override
    public void onLocationChanged(Location location) {
        // get() returns null after collection, so the listener must be read into a local before
        // the check.
        LocationListener locationListener = locationListenerWeakReference.get();
        if (locationListener == null) {
            return;
        }
        Log.d("WeakLocationListener", "onLocationChanged: weak");

        locationListener.onLocationChanged(location);
    }
}
