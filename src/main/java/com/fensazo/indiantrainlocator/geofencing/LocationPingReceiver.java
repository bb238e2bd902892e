package com.fensazo.indiantrainlocator.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Fired by the 5-minute AlarmManager schedule from GeofenceActivity. Each ping is passed on to
 * LocationPingService.
 */
public class LocationPingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.tag("LocationPingReceiver").i("onReceive");
        context.startService(new Intent(context, LocationPingService.class));
    }
}
