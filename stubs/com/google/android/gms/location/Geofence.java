package com.google.android.gms.location;
// Stand-in for Play services' Geofence: a circle with an id, a lifetime and the transitions it reports.

public class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    /**
     * This stub's GeofencingApi never fires DWELL, only ENTER and EXIT; the real one fires it
     * after a loitering delay, which this builder lacks.
     */
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expirationDuration;
    final int transitionTypes;

    Geofence(String requestId, double latitude, double longitude, float radius, long expirationDuration,
             int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.transitionTypes = transitionTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        /**
         * Defaults to never expiring; the real builder's build() throws when no expiration was
         * set.
         */
        private long expirationDuration = NEVER_EXPIRE;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long millis) {
            expirationDuration = millis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            if (requestId == null || radius <= 0 || transitionTypes == 0) {
                throw new IllegalArgumentException("A geofence needs a request id, a region and transition types");
            }
            return new Geofence(requestId, latitude, longitude, radius, expirationDuration, transitionTypes);
        }
    }
}
