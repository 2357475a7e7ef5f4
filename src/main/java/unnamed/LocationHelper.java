/*
 * requestUpdates first looks for a cached fix, trying GPS before network, and posts only the first
 * non-null one to the listener. It then registers one platform listener with both providers, which
 * forwards every new fix. The listener is kept in a field so removeUpdates can unregister it.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The old home's position source: asks Android's LocationManager for the device's position and
 * hands on the last known fix, then each new fix from the GPS and network providers, on the main
 * looper as Android delivers them, until removeUpdates is called.
 */
public class LocationHelper {

    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /**
     * Passed for each provider as hints to the platform: fixes about a minute and 10 metres apart
     * at the most.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 10;

    private android.location.LocationListener updates;

    /**
     * Location permission has to be granted before this call; without it, LocationManager throws a
     * SecurityException.
     */
    @SuppressWarnings("MissingPermission")
    public void requestUpdates(Context context, final LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : PROVIDERS) {
            final Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                // Posting instead of calling makes the cached fix arrive after requestUpdates
                // returns and on the main thread, the same as the live fixes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(last);
                    }
                });
                // Stops at the first provider with a cached fix, so a GPS fix wins over a network
                // one and the listener gets at most one cached fix.
                break;
            }
        }
        updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Both providers share the one listener, so GPS and network fixes arrive interleaved with
        // nothing to tell their source apart.
        for (String provider : PROVIDERS) {
            manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, updates, Looper.getMainLooper());
        }
    }

    public void removeUpdates(Context context) {
        // Skips the unregister call when requestUpdates has not run yet.
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
    }
}
