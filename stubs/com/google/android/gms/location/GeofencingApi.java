package com.google.android.gms.location;
// Stand-in for Play services' GeofencingApi: keeps the fences and fires their PendingIntent when a reported location crosses one.

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeofencingApi {

    private static final int MAX_FENCES = 100;

    /** A kept fence; inside is null until a location has been reported against it. */
    private static final class Fence {
        Geofence geofence;
        PendingIntent intent;
        Context app;
        long expiresAt;
        Boolean inside;
    }

    private final List<Fence> fences = new ArrayList<>();

    GeofencingApi() {
    }

    /** A fence with the id of a kept one replaces it. With INITIAL_TRIGGER_ENTER the next location inside fires ENTER. */
    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                                           PendingIntent intent) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        List<String> ids = new ArrayList<>();
        for (Geofence g : request.getGeofences()) ids.add(g.getRequestId());
        removeIds(ids);
        dropOtherApps(client.getContext());
        if (fences.size() + request.getGeofences().size() > MAX_FENCES) {
            return new PendingResult<>(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES));
        }
        long now = SystemClock.elapsedRealtime();
        for (Geofence g : request.getGeofences()) {
            Fence f = new Fence();
            f.geofence = g;
            f.intent = intent;
            f.app = client.getContext().getApplicationContext();
            f.expiresAt = g.expirationDuration < 0 ? Long.MAX_VALUE : now + g.expirationDuration;
            f.inside = (request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0 ? null : Boolean.FALSE;
            fences.add(f);
        }
        return new PendingResult<>(new Status(0));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        removeIds(requestIds);
        return new PendingResult<>(new Status(0));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent intent) {
        for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
            if (it.next().intent.equals(intent)) it.remove();
        }
        return new PendingResult<>(new Status(0));
    }

    /**
     * Checks a location against the kept fences, as Play services does for each fix; a run may call it
     * directly. Entering a fence fires ENTER, leaving it fires EXIT, each if the fence asks for it.
     */
    public synchronized void reportLocation(Context context, Location location) {
        // Fences are only checked against locations reported here, from the stub location API or a
        // direct call; Play services monitors them in the background on its own.
        dropOtherApps(context);
        long now = SystemClock.elapsedRealtime();
        float[] distance = new float[1];
        for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
            Fence f = it.next();
            if (f.expiresAt <= now) {
                it.remove();
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    f.geofence.latitude, f.geofence.longitude, distance);
            boolean inside = distance[0] <= f.geofence.radius;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            boolean crossed = inside ? !Boolean.TRUE.equals(f.inside) : Boolean.TRUE.equals(f.inside);
            f.inside = inside;
            if (crossed && (f.geofence.transitionTypes & transition) != 0) {
                ArrayList<String> ids = new ArrayList<>();
                ids.add(f.geofence.getRequestId());
                Intent fill = new Intent()
                        .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                        .putStringArrayListExtra(GeofencingEvent.EXTRA_IDS, ids)
                        .putExtra(GeofencingEvent.EXTRA_LOCATION, location);
                try {
                    f.intent.send(context, 0, fill);
                } catch (PendingIntent.CanceledException e) {
                    it.remove();
                }
            }
        }
    }

    /** A process has one Application; fences added under another one are stale. */
    private void dropOtherApps(Context context) {
        Context app = context.getApplicationContext();
        fences.removeIf(f -> f.app != app);
    }

    private void removeIds(List<String> ids) {
        for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().geofence.getRequestId())) it.remove();
        }
    }
}
