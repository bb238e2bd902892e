package com.fensazo.indiantrainlocator.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.a.a_2;

/**
 * Fired by the 5-minute AlarmManager schedule from GeofenceActivity. Each ping is passed on to
 * LocationPingService.
 */
public class LocationPingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        a_2.a("LocationPingReceiver").b("onReceive");
        context.startService(new Intent(context, LocationPingService.class));
    }
}
