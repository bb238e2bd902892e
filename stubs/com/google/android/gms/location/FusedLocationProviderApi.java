package com.google.android.gms.location;
// Stand-in for Play services' FusedLocationProviderApi: answers from the platform LocationManager's last known fixes.

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final GeofencingApi geofencing;
    private Handler main;
    /** Each listener with its client and the last location handed to it; touched on the main looper only. */
    private final Map<LocationListener, Object[]> requests = new LinkedHashMap<>();
    private final Runnable poll = this::poll;

    FusedLocationProviderApi(GeofencingApi geofencing) {
        this.geofencing = geofencing;
    }

    /** The newest last known fix of the GPS and network providers, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        // No connected check here; the real method throws IllegalStateException when the client is
        // not connected.
        Location location = lastKnown(client.getContext());
        if (location != null) geofencing.reportLocation(client.getContext(), location);
        return location;
    }

    /** Hands the listener the last known fix, then each newer one, until removed or the client disconnects. */
    public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        // The LocationRequest is ignored: fixes are polled once a second from last known
        // locations, whereas the real provider follows the request's interval and priority.
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        main().post(() -> {
            // A process has one Application; requests made under another one are stale.
            Context app = client.getContext().getApplicationContext();
            requests.values().removeIf(r -> ((GoogleApiClient) r[0]).getContext().getApplicationContext() != app);
            requests.put(listener, new Object[]{client, null});
            main().removeCallbacks(poll);
            poll();
        });
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, final LocationListener listener) {
        main().post(() -> requests.remove(listener));
        return new PendingResult<>(new Status(0));
    }

    private void poll() {
        for (Map.Entry<LocationListener, Object[]> e : new ArrayList<>(requests.entrySet())) {
            GoogleApiClient client = (GoogleApiClient) e.getValue()[0];
            if (!client.isConnected()) {
                requests.remove(e.getKey());
                continue;
            }
            Location location = lastKnown(client.getContext());
            Location previous = (Location) e.getValue()[1];
            if (location != null && (previous == null || location.getTime() != previous.getTime()
                    || location.getLatitude() != previous.getLatitude()
                    || location.getLongitude() != previous.getLongitude())) {
                e.getValue()[1] = location;
                geofencing.reportLocation(client.getContext(), location);
                e.getKey().onLocationChanged(location);
            }
        }
        if (!requests.isEmpty()) main().postDelayed(poll, 1000);
    }

    private Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) main = new Handler(Looper.getMainLooper());
        return main;
    }

    static Location lastKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = manager.getAllProviders().contains(provider) ? manager.getLastKnownLocation(provider) : null;
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }
}
