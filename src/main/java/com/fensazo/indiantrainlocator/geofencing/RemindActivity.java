/*
 * onCreate reads the station code, wires the dismiss button and calls showStation. showStation
 * shows the code at once and replaces it with "name, code" when a background lookup in the alarm
 * store returns. dismissAlarm hands the code to StopGeofenceService and closes the screen without
 * waiting, so the removal finishes after the activity is gone.
 */
package com.fensazo.indiantrainlocator.geofencing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;
import com.fensazo.indiantrainlocator.services.StopGeofenceService;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;

/**
 * Full-screen alarm opened by the station alarm notification. The "RequestId" extra is the code of
 * the station being reached; dismissing stops that station's alarm through StopGeofenceService.
 */
public class RemindActivity extends AppCompatActivity {

    /**
     * The station code from the intent, or null when the extra is missing; it is shown on screen
     * and sent back as the RequestId extra.
     */
    private String requestId;
    private TextView vStationName;

    private void showStation() {
        vStationName.setText(requestId);

        // The stored alarm holds the station's name; the code stays shown if none is found.
        new ActivityAsyncTask<Void, Void, ITLStationAlarm>(this) {
            @Override
            protected ITLStationAlarm doWork() {
                return AlarmStore.getInstance().findAlarm(requestId);
            }

            @Override
            protected void onSuccess(ITLStationAlarm alarm) {
                if (alarm != null && alarm.getStationName() != null) {
                    // For example, name "Agra Cantt" and code "AGC" show "Agra Cantt, AGC".
                    vStationName.setText(String.format("%s, %s", alarm.getStationName(), requestId));
                }
            }
        }.execute();
    }

    private void dismissAlarm() {
        Intent stopIntent = new Intent(this, StopGeofenceService.class);
        stopIntent.putExtra("RequestId", requestId);
        startService(stopIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows over the lock screen and wakes the screen, as an alarm does.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_remind);

        // Read before showStation runs and before the dismiss listener can fire, since both use
        // it.
        requestId = getIntent().getStringExtra("RequestId");
        vStationName = (TextView) findViewById(R.id.station_name);
        findViewById(R.id.dismiss_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlarm();
            }
        });
        showStation();
    }
}
