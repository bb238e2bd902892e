/*
 * onHandleIntent runs on the worker thread. It starts the asynchronous geofence removal, deletes
 * the station's rows from the alarm store, cancels the alarm notification and, when no active
 * alarm remains, cancels the repeating location pings. The geofence removal completes later on the
 * main looper, after onHandleIntent has returned, so the database change and the notification
 * cancel do not wait for Play services.
 */
package com.fensazo.indiantrainlocator.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.geofencing.LocationPingService;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.Collections;

import timber.log.Timber;

/**
 * Ends one station's alarm. The "RequestId" extra is the station code, which is also the id of
 * its geofence. Started by the alarm notification's Dismiss action, RemindActivity,
 * StationActivity's remove-alarm dialog and GeofenceTransitionsIntentService for a stale alarm.
 */
public class StopGeofenceService extends IntentService {

    public StopGeofenceService() {
        super("StopGeofenceService");
    }

    /**
     * The client connects on the main looper, so the removal runs from its callback and the
     * client is disconnected once Play services answers. It outlives this service, so it is
     * built on the application context.
     */
    private void removeGeofence(final String requestId) {
        // A one-element array lets the anonymous callbacks reach the client: a captured local must
        // be final, and the client does not yet exist while the callbacks are being built.
        final GoogleApiClient[] client = new GoogleApiClient[1];
        client[0] = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        // The geofence id equals the station code, so the list holds only
                        // requestId.
                        LocationServices.GeofencingApi.removeGeofences(client[0], Collections.singletonList(requestId))
                                .setResultCallback(new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(Status status) {
                                        Timber.tag("StopGeofenceService").i("Geofence %s removed: %s", requestId, status.isSuccess());
                                        client[0].disconnect();
                                    }
                                });
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addApi(LocationServices.API)
                .build();
        client[0].connect();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String requestId = intent.getStringExtra("RequestId");
        // A missing or blank code ends the request without doing anything.
        if (StringUtils.isBlank(requestId)) return;

        removeGeofence(requestId);
        AlarmStore.getInstance().deleteAlarmsByStation(requestId);

        // The id GeofenceTransitionsIntentService posts the alarm notification under; cancelling
        // it also stops its sound.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(12345);

        // Checked after the delete, so the alarm just removed no longer counts; with alarms at two
        // stations, for example, dismissing one leaves the pings running.
        if (!AlarmStore.getInstance().hasActiveAlarm()) {
            LocationPingService.stopLocationPings(this);
        }
    }
}
