// Stand-in for Google Play services, which needs the Play services app that these machines lack:
// only what MapFragment calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The fused location provider, answered from the platform's LocationManager.
 */
public class LocationServices {

    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        /**
         * The newest last known location of the enabled providers, null when there is none.
         */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            return last;
        }

        /**
         * Nothing checks that the client is connected, unlike Play services, which throws
         * IllegalStateException when the GoogleApiClient is not yet connected.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener platformListener = listener::onLocationChanged;
            listeners.put(listener, platformListener);
            LocationManager manager = manager(client);
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, request.interval, 0, platformListener);
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = listeners.remove(listener);
            if (platformListener != null) {
                manager(client).removeUpdates(platformListener);
            }
        }

        private LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
