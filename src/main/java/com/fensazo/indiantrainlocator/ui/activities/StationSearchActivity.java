/*
 * Shows the railway station nearest the device and lets the user open that station, or one picked
 * on a search screen. A GoogleApiClient connects in onStart and disconnects in onStop. Once
 * connected, it feeds the last known location and then periodic fused-location fixes into
 * loadNearestStation. That method queries StationDatabase inside an ActivityAsyncTask and writes
 * the first result to nearestStation and the two text views. Tapping the search field starts
 * StationSearchResultActivity with request code 100, and the pick comes back through
 * onActivityResult as a TrainStationSchedule for StationActivity. Tapping the nearby card uses
 * nearestStation if it is set, and otherwise goes through AppUtils.checkLocationEnabled.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.StationDatabase;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.entities.TrainStationSchedule;
import com.fensazo.indiantrainlocator.ui.widget.ClearableEditText;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.fensazo.indiantrainlocator.util.LocationCallback;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class StationSearchActivity extends DrawerActivity {

    @Bind(R.id.txtSearch)
    ClearableEditText vStationSearch;

    @Bind(R.id.station_near_by)
    TextView vStationNearBy;

    @Bind(R.id.station_near_by_sec)
    TextView vStationNearBySec;

    /**
     * Read in onConnected and onResume; while it is true, both paths request location updates.
     */
    private boolean locationUpdatePending = true;


    /**
     * First entry of the latest non-empty lookup result, or null before any result or after an
     * empty one; the nearby card's click handler reads it.
     */
    private StationCompact nearestStation;

    /**
     * Wall-clock milliseconds taken when a lookup starts, so the time shown is when the fix was
     * handled rather than when the query finished.
     */
    private long nearestStationTime;

    GoogleApiClient googleApiClient;

    /**
     * Each fix it receives starts a new nearest-station lookup; the same instance is passed to
     * both the request and the removal.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            loadNearestStation(location);
        }
    };

    /**
     * Set in onCreate; lookups only start from connection callbacks that follow connect in
     * onStart, so it is set before first use.
     */
    StationDatabase stationDatabase;

    private void loadNearestStation(final Location location) {
        // A null location is ignored and the views keep their old text; getLastLocation returns
        // null when no fix is known yet.
        if (location != null) {
            nearestStationTime = System.currentTimeMillis();
            new ActivityAsyncTask(this) {

                protected List<StationCompact> fetchNearestStations() {
                    return stationDatabase.getNearestStations(location.getLatitude(), location.getLongitude());
                }

                @Override
                protected Object doWork() {
                    return fetchNearestStations();
                }

                @Override
                protected void onSuccess(Object result) {
                    showNearestStation((List<StationCompact>) result);
                }

                protected void showNearestStation(List<StationCompact> stationCompacts) {
                    // A null list changes nothing. An empty list clears nearestStation but leaves
                    // the previous station text on screen. For a list [A, B], only A is stored and
                    // shown.
                    if (stationCompacts != null) {
                        if (stationCompacts.size() > 0) {
                            nearestStation = stationCompacts.get(0);
                            // For example, name "Central" and code "CTL" give "Central, CTL".
                            vStationNearBy.setText(String.format("%s, %s", stationCompacts.get(0).getStationName(), stationCompacts.get(0).getStationCode()));
                            vStationNearBySec.setText(DateUtils.formatDateTime(new Date(nearestStationTime)));
                        } else {
                            nearestStation = null;
                            Timber.d("StationDB Nearest Station is empty");
                        }
                    }
                }

            }.execute();


        }
    }

    protected void startLocationUpdates() {
        // Asks for a fix about every 30 s, accepts fixes as often as every 5 s, and uses
        // balanced-power accuracy.
        LocationRequest lReq = new LocationRequest();
        lReq.setInterval(30000L);
        lReq.setFastestInterval(5000L);
        lReq.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Needs a connected client; both callers call it from onConnected or after an isConnected
        // check.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, lReq, locationListener);
    }

    protected void stopLocationUpdates() {
        // The listener that was registered, so that its updates really stop.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and unknown request codes fall through and do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 100 is the request code passed in onCreate. The extra keys must match those
                // StationSearchResultActivity.onStationSelected writes, and missing coordinates
                // default to 0.
                case 100:
                    TrainStationSchedule trainStationSchedule = new TrainStationSchedule();
                    trainStationSchedule.setStationCode(data.getStringExtra("StationCode"));
                    trainStationSchedule.setStationName(data.getStringExtra("StationName"));
                    trainStationSchedule.setLatitude(data.getDoubleExtra("StationLat",0));
                    trainStationSchedule.setLongitude(data.getDoubleExtra("StationLng",0));
                    StationActivity.start(this,trainStationSchedule);
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);
        ButterKnife.bind(this);
        vStationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns to onActivityResult under request code 100.
                StationSearchResultActivity.start(StationSearchActivity.this, 100);
            }
        });

        // The client is built once per activity instance and reused across each start/stop cycle.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            // Uses the last known fix right away, so the card can fill before the
                            // first periodic update arrives.
                            loadNearestStation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
                            if (locationUpdatePending) {
                                startLocationUpdates();
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {

                        }
                    })
                    .addApi(LocationServices.API)
                    .build();
        }

        stationDatabase = new StationDatabase(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing updates needs a connected client; if the connection never completed, no updates
        // were requested.
        if (googleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The card may be absent from the layout, in which case there is no click handling for the
        // nearby station.
        CardView nearByView = (CardView) findViewById(R.id.nearby_station_card_view);
        if (nearByView != null) {
            nearByView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The station is copied field by field into a TrainStationSchedule, the same
                    // shape onActivityResult builds from a search pick.
                    if (nearestStation != null) {
                        TrainStationSchedule trainStationSchedule = new TrainStationSchedule();
                        trainStationSchedule.setStationCode(nearestStation.getStationCode());
                        trainStationSchedule.setStationName(nearestStation.getStationName());
                        trainStationSchedule.setLatitude(nearestStation.getLatitude());
                        trainStationSchedule.setLongitude(nearestStation.getLongitude());
                        StationActivity.start(StationSearchActivity.this, trainStationSchedule);
                    } else {
                        // With no station yet, the location setting is checked first. The
                        // nearest_station_delay message is shown only through onReady, and nothing
                        // happens if the prompt is dismissed.
                        AppUtils.checkLocationEnabled(StationSearchActivity.this, new LocationCallback() {
                            @Override
                            public void onReady() {
                                Toast.makeText(StationSearchActivity.this, R.string.nearest_station_delay, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            });
        }

        // Done here rather than in onCreate, after the base class has finished its own post-create
        // setup.
        setToolbarTitleRes(R.string.activity_station);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Within {@code onPause()}, we pause location updates, but leave the
        // connection to GoogleApiClient intact.
        if (googleApiClient.isConnected()) {
            // After a pause, updates restart only if the client stayed connected; otherwise
            // onConnected starts them when the connection completes.
            if (locationUpdatePending) {
                startLocationUpdates();
            }
        }
    }

    @Override
    protected void onStart() {
        // connect returns at once, and the location work waits for onConnected.
        googleApiClient.connect();
        super.onStart();
    }


    @Override
    protected void onStop() {
        // Pairs with connect in onStart, so the client is only connected while the activity is
        // started.
        googleApiClient.disconnect();
        super.onStop();
    }

}
