package com.google.android.gms.location;
// Stand-in for Play services' GeofencingEvent: reads back what the stand-in GeofencingApi put in the fired intent.

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    static final String EXTRA_ERROR = "com.google.android.gms.location.extra.ERROR_CODE";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.extra.TRANSITION";
    static final String EXTRA_IDS = "com.google.android.gms.location.extra.GEOFENCE_IDS";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.extra.LOCATION";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> geofences;
    private final Location location;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> geofences, Location location) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.geofences = geofences;
        this.location = location;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) return null;
        List<Geofence> geofences = null;
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        if (ids != null) {
            geofences = new ArrayList<>();
            // Each rebuilt fence keeps only its request id, with zero region and transitions; the
            // real event's fences carry what was registered.
            for (String id : ids) geofences.add(new Geofence(id, 0, 0, 0, Geofence.NEVER_EXPIRE, 0));
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR, -1), intent.getIntExtra(EXTRA_TRANSITION, -1),
                geofences, intent.getParcelableExtra(EXTRA_LOCATION));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
