/*
 * Each start checks the alarm store; if an alarm is active and no client exists yet, it builds and
 * connects one GoogleApiClient. onConnected then asks for location updates, and the first
 * onLocationChanged removes them and stops the service, whose onDestroy disconnects and drops the
 * client. The client field is the only state and ties these callbacks together. A failed
 * connection or a missing location permission also ends in stopSelf, so the service does not keep
 * running without a fix.
 */
package com.fensazo.indiantrainlocator.geofencing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fensazo.indiantrainlocator.db.AlarmStore;

import timber.log.Timber;

/**
 * Started by LocationPingReceiver on each 5-minute ping that GeofenceActivity schedules. While a
 * station alarm is active it asks for one location fix, so Play services evaluates the geofences;
 * with no active alarm left it cancels the pings. It stops itself either way.
 */
public class LocationPingService extends Service
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Null between runs: it is set in onStartCommand and cleared in onDestroy, so a non-null value
     * means a request is already under way.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Cancels the repeating ping GeofenceActivity.startLocationPings registered: the same receiver
     * and request code give an equal PendingIntent.
     */
    public static void stopLocationPings(Context context) {
        Intent dataCollectorIntent = new Intent(context.getApplicationContext(), LocationPingReceiver.class);
        // For the cancel to hit the registered alarm, this intent must match the scheduled one in
        // component and request code; extras play no part in that match.
        PendingIntent dataCollectorPendingIntent = PendingIntent.getBroadcast(context, 54321, dataCollectorIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager dataCollectorAlarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        dataCollectorAlarmManager.cancel(dataCollectorPendingIntent);
        dataCollectorPendingIntent.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AlarmStore.getInstance().hasActiveAlarm()) {
            Timber.tag("LocationPingService").i("No active alarm, stopping the pings");
            stopLocationPings(this);
            stopSelf();
            // With START_NOT_STICKY the system does not restart a killed service; the next ping
            // starts it again.
            return START_NOT_STICKY;
        }

        // A ping that comes while the previous fix is still awaited waits on the same request.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        LocationRequest locationRequest = new LocationRequest();
        // The first fix stops the service, so these intervals only matter until that fix arrives.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } catch (SecurityException e) {
            Timber.tag("LocationPingService").e(e, "Location permission missing");
            stopSelf();
        }
    }

    /**
     * One fix is enough: the geofences have been evaluated against it.
     */
    @Override
    public void onLocationChanged(Location location) {
        Timber.tag("LocationPingService").i("Location ping %s,%s", location.getLatitude(), location.getLongitude());
        // The listener is removed before stopSelf, so no further fixes reach a service that is
        // shutting down.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        stopSelf();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.tag("LocationPingService").i("Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.tag("LocationPingService").i("Connection failed: %d", connectionResult.getErrorCode());
        // With no connection no fix can come, so the service stops instead of waiting.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Null if the service stopped before an alarm check passed and the client was built.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
