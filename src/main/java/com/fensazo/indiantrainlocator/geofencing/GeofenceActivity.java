package com.fensazo.indiantrainlocator.geofencing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.ui.activities.DrawerActivity;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;
import com.fensazo.indiantrainlocator.util.PreferenceStore;
import com.fensazo.indiantrainlocator.util.StringUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen for setting or removing a proximity alarm on one station. Station data comes from the
 * extras set by start(). The Play services result of an add or remove arrives in onResult.
 */
public class GeofenceActivity extends DrawerActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    protected GoogleApiClient googleApiClient;
    protected ArrayList<Geofence> geofenceList;

    private PendingIntent geofencePendingIntent;
    /**
     * In metres. The distance seek bar sets it to progress * 1000.
     */
    private float alarmDistance;
    /**
     * In milliseconds. The expiry seek bar sets it to hours * 3,600,000.
     */
    private long alarmExpiry;

    @Bind(R.id.add_alarm) Button vAddAlarm;
    @Bind(R.id.remove_alarm) Button vRemoveAlarm;
    @Bind(R.id.seek_alarm_distance) SeekBar vAlarmDistance;
    @Bind(R.id.seek_alarm_expiry) SeekBar vAlarmExpiry;
    @Bind(R.id.expiry) TextView vExpiry;
    @Bind(R.id.distance) TextView vDistance;

    /**
     * Whether the store holds an active alarm for this station. Decides which of the two buttons
     * is visible.
     */
    private boolean alarmActive;
    private String stationCode;
    private String stationName;
    private double stationLatitude;
    private double stationLongitude;

    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives add and remove an equal PendingIntent, so
        // removeGeofences matches what addGeofences registered.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateAlarmButtons() {

        if (alarmActive) {
            vAddAlarm.setVisibility(View.GONE);
            vRemoveAlarm.setVisibility(View.VISIBLE);
        } else {
            vAddAlarm.setVisibility(View.VISIBLE);
            vRemoveAlarm.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the stored alarms for this station off the main thread. The Play services geofence
     * itself is removed by onRemoveAlarmClick.
     */
    private void removeGeofence() {

        new ActivityAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doWork() {

                AlarmStore.getInstance().deleteAlarmsByStation(stationCode);
                return true;
            }

            @Override
            protected void onSuccess(Boolean result) {
                Toast.makeText(GeofenceActivity.this, getString(R.string.geofences_removed), Toast.LENGTH_SHORT).show();

            }
        }.execute();
    }

    private void addGeofence() {

        new ActivityAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doWork() {

                // The id and the creation time both come from the current clock, and the alarm is
                // stored as active.
                ITLStationAlarm alarm = new ITLStationAlarm(System.currentTimeMillis(), stationName, stationCode, stationLatitude, stationLongitude, alarmExpiry, alarmDistance, System.currentTimeMillis(), true);
                AlarmStore.getInstance().saveAlarm(alarm);
                startLocationPings();
                return Boolean.TRUE;
            }

            @Override
            protected void onSuccess(Boolean result) {
                Toast.makeText(GeofenceActivity.this, getString(R.string.geofences_added), Toast.LENGTH_SHORT).show();

            }
        }.execute();
    }

    private void checkStationAlarm() {
        Timber.d("getStationAlarm");

        // Reads the stored alarm so the buttons match the persisted state. Both buttons stay
        // hidden until this finishes.
        new ActivityAsyncTask<Void, Void, ITLStationAlarm>(this) {
            @Override
            protected ITLStationAlarm doWork() {
                return AlarmStore.getInstance().findAlarm(stationCode);
            }

            @Override
            protected void onSuccess(ITLStationAlarm alarm) {
                alarmActive = false;
                if (alarm != null && alarm.isActive()) {
                    alarmActive = true;
                }
                updateAlarmButtons();
            }
        }.execute();
    }

    public static void start(AppCompatActivity activity, StationCompact station) {
        Intent intent = new Intent(activity, GeofenceActivity.class);
        intent.putExtra("StationCode", station.getStationCode());
        intent.putExtra("StationName", station.getStationName());
        intent.putExtra("StationLat", station.getLatitude());
        intent.putExtra("StationLng", station.getLongitude());
        // The caller receives RESULT_OK or RESULT_CANCELED for request code 10001 from
        // finishWithResult.
        activity.startActivityForResult(intent, 10001);
    }

    private void logPermissionError(SecurityException e) {
        Timber.e("GeofenceActivity", "Invalid location permission. " +
                "You need to use ACCESS_FINE_LOCATION with geofences", e);

    }

    private void finishWithResult(boolean result) {

        if (!result) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // Set the initial trigger for geofence alerts.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to the request.
        builder.addGeofences(geofenceList);

        return builder.build();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.i("GeofenceActivity", "Connection suspended");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Timber.i("GeofenceActivity", "Connected to GoogleApiClient");
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.i("GeofenceActivity", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Handles the result of both add and remove. alarmActive still holds the state from before the
     * request, so it picks the store update and is then flipped. The activity finishes in every
     * case.
     */
    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {

            if (alarmActive) {
                removeGeofence();
            } else {
                addGeofence();
            }

            alarmActive = !alarmActive;
            updateAlarmButtons();
            finishWithResult(true);

        } else {
            // Get the status code for the error and log it using a user-friendly message.
            String errorMessage = GeofenceErrors.getErrorString(this,
                    status.getStatusCode());
            if (!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
            finishWithResult(false);
        }
    }

    /**
     * Only builds the client. onStart connects it and onStop disconnects it, so this must run
     * before onStart.
     */
    protected synchronized void buildGoogleApiClient() {

        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Appends to geofenceList without clearing it, so a request carries every entry added since
     * onCreate. The request id is the station code, which the transition service uses as the alarm
     * key.
     */
    public void addGeofenceToList() {

        geofenceList.add(new Geofence.Builder()

                .setRequestId(stationCode)
                .setCircularRegion(stationLatitude, stationLongitude, alarmDistance)
                .setExpirationDuration(alarmExpiry)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build());

    }

    public void startLocationPings() {

        Intent dataCollectorIntent = new Intent(getApplicationContext(), LocationPingReceiver.class);

        // Creates a PendingIntent from the intent
        PendingIntent dataCollectorPendingIntent = PendingIntent.getBroadcast(this, 54321, dataCollectorIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Defines the first time the alarm starts
        long firstSyncTime = System.currentTimeMillis();

        AlarmManager dataCollectorAlarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

        // Inexact repeating, so the system may shift or batch pings around the 5-minute interval.
        // RTC_WAKEUP wakes the device.
        dataCollectorAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                firstSyncTime,
                5 * 60 * 1000,  // every 5 minutes
                dataCollectorPendingIntent);
    }

    @OnClick(R.id.add_alarm)
    public void onAddAlarmClick(Button button) {
        // Clicks made before the client connects are rejected with a toast.
        if (!googleApiClient.isConnected()) {
            Toast.makeText(this, getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        addGeofenceToList();
        // A missing location permission throws SecurityException. It is only logged, and the
        // activity stays open.
        try {
            LocationServices.GeofencingApi.addGeofences(googleApiClient, buildGeofencingRequest(), getGeofencePendingIntent()).setResultCallback(this);

            Bundle bundle = new Bundle();
            bundle.putString("station_code", StringUtils.defaultIfBlank(stationCode));
            // The analytics event is logged as soon as the request is sent, before its result is
            // known.
            getApp().logEvent("station_alarm_set", bundle );

        } catch (SecurityException securityException) {
            logPermissionError(securityException);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_geofence, false);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            if (getIntent().hasExtra("StationCode")) {
                stationCode = getIntent().getStringExtra("StationCode");
            }

            if (getIntent().hasExtra("StationName")) {
                stationName = getIntent().getStringExtra("StationName");
            }

            if (getIntent().hasExtra("StationLat")) {
                stationLatitude = getIntent().getDoubleExtra("StationLat", 0);
            }

            if (getIntent().hasExtra("StationLng")) {
                stationLongitude = getIntent().getDoubleExtra("StationLng", 0);
            }
        }


        // Both buttons stay hidden until checkStationAlarm reports the stored state.
        vAddAlarm.setVisibility(View.GONE);
        vRemoveAlarm.setVisibility(View.GONE);

        alarmDistance = PreferenceStore.getStationAlarmDistance(this);
        alarmExpiry = PreferenceStore.getStationAlarmExpiry(this);
        geofenceList = new ArrayList<>();
        geofencePendingIntent = null;

        // The bar shows 2 km, but its listener is attached afterwards. alarmDistance therefore
        // keeps the stored preference until the user moves the bar.
        vAlarmDistance.incrementProgressBy(2);
        vAlarmDistance.setProgress(2);
        vDistance.setText(String.format("%skm", 2));

        vAlarmDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Timber.d("AlarmDistance progress->%s", String.valueOf(progress));

                // Progress below 2 is ignored, so the smallest radius is 2 km. For example,
                // progress 5 gives 5000 m.
                if (progress > 1) {
                    alarmDistance = progress * 1000;
                    vDistance.setText(String.format("%skm", progress));
                }
                Timber.d("AlarmExpiry progress->%s; distance->%s", String.valueOf(progress), String.valueOf(alarmDistance));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        vAlarmExpiry.incrementProgressBy(4);
        // Shows 12 hr, but the listener is attached afterwards. alarmExpiry therefore keeps the
        // stored preference until the bar moves.
        vAlarmExpiry.setProgress(12);
        vExpiry.setText(String.format("%shr", 12));

        vAlarmExpiry.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress of 6 or less is ignored, so the minimum is 7 hours. For example,
                // progress 12 gives 12 * 3,600,000 = 43,200,000 ms. The product is int arithmetic
                // and fits only up to progress 596.
                if (progress > 6) {
                    alarmExpiry = progress * 60 * 60 * 1000;
                    vExpiry.setText(String.format("%shr", progress));
                }
                Timber.d("AlarmExpiry progress->%s; expiry %s", String.valueOf(progress), String.valueOf(alarmExpiry));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        buildGoogleApiClient();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(stationName);
            getSupportActionBar().setSubtitle("Set Alarm");
        }
    }

    @OnClick(R.id.remove_alarm)
    public void onRemoveAlarmClick(Button button) {
        if (!googleApiClient.isConnected()) {
            Toast.makeText(this, getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Only this station's geofence goes; the other stations' alarms keep theirs.
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, Collections.singletonList(stationCode)).setResultCallback(this);
        } catch (SecurityException securityException) {
            logPermissionError(securityException);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the buttons each time the screen returns to the foreground.
        checkStationAlarm();
    }


    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }
}
