package com.google.android.gms.location;
// Stand-in for Play services' LocationServices: the location API and its fused-location and geofencing parts.

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");
    public static final GeofencingApi GeofencingApi = new GeofencingApi();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi(GeofencingApi);

    private LocationServices() {
    }
}
