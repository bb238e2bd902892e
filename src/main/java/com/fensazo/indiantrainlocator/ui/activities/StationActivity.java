/*
 * Shows one station: its name and code, a static map image, a card that opens the next trains, a
 * station alarm card and, when conditions allow, a food order card. start packs a
 * TrainStationSchedule into intent extras, and onCreate reads them back into fields, fills the
 * header and requests the map. onPostCreate then wires the cards, and every onResume reloads the
 * stored alarm and redraws the alarm card. The coordinates are shared state: when the intent
 * brought none, loadStation fills them from StationDatabase, reveals the alarm card and loads the
 * map. The alarmActive flag selects which of two states updateAlarmCard draws.
 */
package com.fensazo.indiantrainlocator.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.StationDatabase;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.util.ActivityAsyncTask;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.LocationCallback;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.entities.TrainStationSchedule;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.geofencing.GeofenceActivity;
import com.fensazo.indiantrainlocator.services.StopGeofenceService;
import com.fensazo.indiantrainlocator.ui.food.FoodMenuActivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class StationActivity extends DrawerActivity {

    /**
     * Code, name, coordinates and the food flag are always sent. Train number, train name and PNR
     * are added only when not blank, and the two times only when positive. For anything left out,
     * onCreate's hasExtra checks keep the field defaults (null or 0). overridePendingTransition
     * replaces the default animation and has to follow startActivity.
     */
    public static void start(final AppCompatActivity context,
                             final TrainStationSchedule stationTimings) {
        Intent intent = new Intent(context, StationActivity.class);
        intent.putExtra("StationCode", stationTimings.getStationCode());
        intent.putExtra("StationName", stationTimings.getStationName());
        intent.putExtra("StationLat", stationTimings.getLatitude());
        intent.putExtra("StationLng", stationTimings.getLongitude());
        intent.putExtra("IsFoodAvailable", stationTimings.isFoodAvailable());
        if (!StringUtils.isBlank(stationTimings.getTrainNumber())) {
            intent.putExtra("TrainNo", stationTimings.getTrainNumber());
        }
        if (!StringUtils.isBlank(stationTimings.getTrainName())) {
            intent.putExtra("TrainName", stationTimings.getTrainName());
        }
        if (!StringUtils.isBlank(stationTimings.getPNR())) {
            intent.putExtra("PNRNumber", stationTimings.getPNR());
        }
        if (stationTimings.getArrivalTime() > 0) {
            intent.putExtra("StationSTA", stationTimings.getArrivalTime());
        }
        if (stationTimings.getEstimatedArrivalTime() > 0) {
            intent.putExtra("StationETA", stationTimings.getEstimatedArrivalTime());
        }
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
    }

    @Bind(R.id.station_code)
    TextView vStationCode;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout vCollapsingToolbarLayout;

    @Bind(R.id.station_image)
    ImageView vStationImage;

    @Bind(R.id.next_train_desc)
    TextView vNextTrainDesc;

    @Bind(R.id.station_alarm_desc)
    TextView vStationAlarmDesc;

    @Bind(R.id.station_alarm_card_view)
    CardView vStationAlarmCard;

    @Bind(R.id.next_train_card_view)
    CardView vNextTrainCard;

    @Bind(R.id.station_alarm)
    TextView vStationAlarm;

    @Bind(R.id.beta)
    TextView vBeta;

    @Bind(R.id.station_alarm_img)
    ImageView vStationAlarmImage;

    @Bind(R.id.order_food_card_view)
    CardView vOrderFoodCard;

    /**
     * Key for the alarm lookup, the geofence stop request, the station lookup and every analytics
     * event. It stays null if the intent lacked the extra.
     */
    private String stationCode;

    private String stationName;

    /**
     * A value of 0 in either coordinate means "no known location" to onPostCreate, loadStation and
     * loadStaticMap.
     */
    private double latitude;

    private double longitude;

    private String trainNumber;

    private String trainName;

    private String pnrNumber;

    /**
     * Milliseconds since the epoch, as passed to Date. It is 0 when absent, which keeps the food
     * card hidden and leaves out the HH:mm arrival in a food order.
     */
    private long arrivalTime;

    private long estimatedArrivalTime;

    /**
     * Created at the end of onCreate, before onPostCreate can call loadStation, which reads it.
     */
    private StationDatabase stationRepository;

    /**
     * Set only from the stored alarm in checkStationAlarm or by the remove action; updateAlarmCard
     * reads it.
     */
    private boolean alarmActive;

    /**
     * One of the four conditions that must all hold for the food card to be shown.
     */
    private boolean foodAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to come after setContentViewWithToolbar, because the bound views
        // are found in the layout inflated there. The toolbar title is blanked while the
        // collapsing layout shows the station name.
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_station, false);
        ButterKnife.bind(this);
        setToolbarTitle("");
        setBackNavigationIcon();

        if (getIntent() != null) {
            if (getIntent().hasExtra("StationCode")) {
                stationCode = getIntent().getStringExtra("StationCode");
            }
            if (getIntent().hasExtra("StationName")) {
                stationName = getIntent().getStringExtra("StationName");
            }
            if (getIntent().hasExtra("StationLat")) {
                // The default of 0 matches the "unknown location" meaning, so a missing extra and
                // a zero value are treated alike.
                latitude = getIntent().getDoubleExtra("StationLat", 0);
            }
            if (getIntent().hasExtra("StationLng")) {
                longitude = getIntent().getDoubleExtra("StationLng", 0);
            }
            if (getIntent().hasExtra("IsFoodAvailable")) {
                foodAvailable = getIntent().getBooleanExtra("IsFoodAvailable", false);
            }
            if (getIntent().hasExtra("TrainNo")) {
                trainNumber = getIntent().getStringExtra("TrainNo");
            }
            if (getIntent().hasExtra("TrainName")) {
                trainName = getIntent().getStringExtra("TrainName");
            }
            if (getIntent().hasExtra("PNRNumber")) {
                pnrNumber = getIntent().getStringExtra("PNRNumber");
            }
            if (getIntent().hasExtra("StationSTA")) {
                arrivalTime = getIntent().getLongExtra("StationSTA", 0);
            }
            if (getIntent().hasExtra("StationETA")) {
                estimatedArrivalTime = getIntent().getLongExtra("StationETA", 0);
            }
        }
        alarmActive = false;
        vCollapsingToolbarLayout.setTitle(StringUtils.defaultIfBlank(stationName));
        vStationCode.setText(StringUtils.defaultIfBlank(stationCode));
        vNextTrainDesc.setText(getString(R.string.next_train_desc, stationName));
        // Draws the map now only if the intent carried both coordinates; otherwise the map waits
        // until loadStation finds them.
        loadStaticMap();
        stationRepository = new StationDatabase(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so the bound views and the fields read from the intent are ready
        // here.
        super.onPostCreate(savedInstanceState);
        if (vNextTrainCard != null) {
            vNextTrainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle params = new Bundle();
                    params.putString("station_code", StringUtils.defaultIfBlank(stationCode));
                    // Logs the click with the station code before opening NextTrainActivity with
                    // the station's current name, code and coordinates.
                    getApp().logEvent("next_train_card_click", params);

                    NextTrainActivity.start(StationActivity.this, new StationCompact(stationName, stationCode,
                            latitude, longitude));
                }
            });
        }
        if (vStationAlarmCard != null) {
            // Hidden first, so the card stays hidden when the lookup below finds no usable
            // coordinates.
            vStationAlarmCard.setVisibility(View.GONE);
            // The alarm needs coordinates; look them up when the intent had none
            if (latitude == 0 || longitude == 0) {
                loadStation(stationCode);
            } else {
                vStationAlarmCard.setVisibility(View.VISIBLE);
            }
        }
        if (vOrderFoodCard != null) {
            vOrderFoodCard.setVisibility(View.GONE);
            // Server-side switch, combined with the data checks below.
            boolean isFoodEnabled = getApp().getRemoteConfig().getBoolean("is_station_food_enabled");
            // All four must hold: a train number, a positive scheduled arrival, food at the
            // station per the schedule, and the remote flag. For example, opening from a schedule
            // with arrivalTime 0 never shows the card.
            if (!StringUtils.isBlank(trainNumber) && arrivalTime > 0 && foodAvailable && isFoodEnabled) {
                vOrderFoodCard.setVisibility(View.VISIBLE);
                vOrderFoodCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the positive answer logs the event and starts the order; "no" just
                        // closes the dialog.
                        new MaterialDialog.Builder(StationActivity.this)
                                .title(R.string.are_you_on_train)
                                .content(R.string.desc_are_you_on_train_food)
                                .positiveText(R.string.yes_on_train)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                        Bundle params = new Bundle();
                                        params.putString("station_code", StringUtils.defaultIfBlank(stationCode));
                                        getApp().logEvent("station_food_card_click", params);

                                        openFoodOrder();
                                    }
                                }).negativeText(R.string.no).show();

                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on each return to the screen, after onCreate and onPostCreate the first time, so
        // alarm changes made while the user was away show up on the card.
        super.onResume();
        checkStationAlarm();
    }

    private void loadStation(final String code) {

        Timber.d("getStation");
        // doWork reads the station by code, and onSuccess hands the result to onStationLoaded,
        // which updates the fields and views.
        new ActivityAsyncTask<Void, Void, StationCompact>(this) {

            @Override
            protected StationCompact doWork() {
                return fetchStation();
            }

            @Override
            protected void onSuccess(StationCompact result) {
                onStationLoaded(result);
            }

            private StationCompact fetchStation() {
                // code is the value passed to loadStation, which onPostCreate supplies as
                // stationCode.
                return stationRepository.getStationByCode(code);
            }

            private void onStationLoaded(StationCompact data) {
                // A null station, or one with a zero coordinate, leaves latitude and longitude
                // unchanged and the alarm card hidden.
                if (data != null && data.getLatitude() != 0 && data.getLongitude() != 0) {
                    latitude = data.getLatitude();
                    longitude = data.getLongitude();
                    vStationAlarmCard.setVisibility(View.VISIBLE);
                    loadStaticMap();
                }
            }
        }.execute();
    }

    /**
     * Builds a Google Static Maps URL centred on the coordinates, at zoom 13 and 300x200 with
     * scale 2, appends a fixed style string, then has Picasso fetch the image and fit and
     * centre-crop it into the header. It does nothing while either coordinate is 0, so it can be
     * called again once loadStation fills them.
     */
    private void loadStaticMap() {

        if (latitude != 0 && longitude != 0) {

            final String mapType = "roadmap";
            final String styles = "&style=feature:administrative%7Cvisibility:off&style=feature:landscape%7Ccolor:0xffebe0%7Cvisibility:simplified&style=feature:poi%7Cvisibility:simplified&style=feature:poi%7Celement:labels.text%7Cvisibility:simplified%7Ccolor:0x999999&style=feature:road%7Csaturation:-100%7Clightness:45&style=feature:road.highway%7Cvisibility:simplified&style=feature:road.arterial%7Celement:labels.icon%7Cvisibility:off&style=feature:transit%7Cvisibility:simplified&style=feature:transit%7Celement:geometry%7Cvisibility:simplified%7Ccolor:0x212121&style=feature:transit%7Celement:labels.text%7Cvisibility:on&style=feature:transit.station.rail%7Cvisibility:simplified&style=feature:water%7Ccolor:0xA5D6A7%7Cvisibility:simplified";
            // %s prints each double through Double.toString, so 28.6 and 77.2 give
            // center=28.6,77.2. styles starts with &, so it joins the query as further parameters.
            String imageUrl = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=13&size=300x200&scale=2&maptype=%s%s",
                    latitude, longitude, mapType, styles);

            Picasso.with(this)
                    .load(imageUrl).fit().centerCrop().into(vStationImage);
        }
    }

    /**
     * Copies the train, PNR and station fields into a FoodOrderDetail, formats the times, and
     * opens the food menu with it. SimpleDateFormat uses the device's default time zone, so the
     * delivery date is the calendar day of arrivalTime on this device.
     */
    private void openFoodOrder() {
        final FoodOrderDetail orderDetail = new FoodOrderDetail();
        orderDetail.setTrainNo(trainNumber);
        orderDetail.setTrainName(trainName);
        orderDetail.setPNRNumber(pnrNumber);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // If formatting fails, the error is logged and the delivery date stays unset; the
            // order is still opened.
            orderDetail.setDeliveryDate(sdf.format(new Date(arrivalTime)));
        } catch (Exception e) {
            Timber.e(e, "Error while converting StationSTA to yyyy-MM-dd");
        }
        orderDetail.setStationName(stationName);
        orderDetail.setStationCode(stationCode);
        // Scheduled and estimated times are formatted as 24-hour HH:mm, and each is added only
        // when positive, so a missing ETA is left out of the order rather than shown as a time.
        if (arrivalTime > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                orderDetail.setStationSTA(sdf.format(new Date(arrivalTime)));
            } catch (Exception e) {
                Timber.e(e, "Error while converting StationSTA to HH:mm");
            }
        }
        if (estimatedArrivalTime > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                orderDetail.setStationETA(sdf.format(new Date(estimatedArrivalTime)));
            } catch (Exception e) {
                Timber.e(e, "Error while converting StationETA to HH:mm");
            }
        }

        // Starts the food menu with the filled order.
        FoodMenuActivity.start(this, orderDetail);
    }

    /**
     * Loads the stored alarm for this station code, then redraws the alarm card from it.
     */
    private void checkStationAlarm() {

        new ActivityAsyncTask<Void, Void, ITLStationAlarm>(this) {

            // doWork fetches the alarm, and onSuccess passes it to onAlarmLoaded, which sets the
            // flag and redraws the card.
            @Override
            protected ITLStationAlarm doWork() {
                return fetchAlarm();
            }

            @Override
            protected void onSuccess(ITLStationAlarm result) {
                onAlarmLoaded(result);
            }

            private ITLStationAlarm fetchAlarm() {
                // A null result is taken to mean that no alarm is stored for this station.
                return AlarmStore.getInstance().findAlarm(stationCode);
            }

            private void onAlarmLoaded(ITLStationAlarm alarm) {
                // Set both ways, so an alarm removed elsewhere shows as off on return.
                alarmActive = alarm != null && alarm.isActive();
                updateAlarmCard();
            }
        }.execute();
    }

    /**
     * Redraws the alarm card from alarmActive. When on, it shows the on text, the accent tint, and
     * a click that offers to remove the alarm. When off, it shows the station alarm text, the beta
     * label, a neutral tint, and a click that leads to setting an alarm. The listener is cleared
     * and then replaced, so only the handler for the current state stays attached.
     */
    protected void updateAlarmCard() {
        if (vStationAlarmCard != null) {
            vStationAlarmCard.setOnClickListener(null);
            if (alarmActive) {
                vStationAlarm.setText(getString(R.string.alarm_on));
                vBeta.setVisibility(View.GONE);
                vStationAlarmDesc.setText(getString(R.string.alarm_on_desc, stationName));
                vStationAlarmImage.setColorFilter(ContextCompat.getColor(StationActivity.this, R.color.accent_dark), PorterDuff.Mode.SRC_IN);
                vStationAlarmCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new MaterialDialog.Builder(StationActivity.this)
                                .title(R.string.title_remove_alarm)
                                .content(getString(R.string.desc_remove_alarm, stationName)).positiveText(R.string.yes).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                Bundle params = new Bundle();
                                params.putString("station_code", StringUtils.defaultIfBlank(stationCode));
                                getApp().logEvent("station_alarm_card_click", params);

                                // Removal is handed to StopGeofenceService, with the station code
                                // as RequestId. The card switches to off at once without waiting
                                // for the service, and the next onResume reloads the stored state.
                                Intent intent = new Intent(StationActivity.this, StopGeofenceService.class);
                                intent.putExtra("RequestId", stationCode);
                                startService(intent);
                                alarmActive = false;
                                updateAlarmCard();
                            }
                        }
                        ).negativeText(R.string.no).show();
                    }
                });
            } else {
                vStationAlarm.setText(getString(R.string.station_alarm));

                vBeta.setVisibility(View.VISIBLE);
                vStationAlarmDesc.setText(getString(R.string.station_alarm_desc, stationName));
                vStationAlarmImage.setColorFilter(ContextCompat.getColor(StationActivity.this, R.color.primary_dark_material_light), PorterDuff.Mode.SRC_IN);
                vStationAlarmCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // AppUtils.checkLocationEnabled decides when onReady runs, and only
                        // onReady goes on to the on-train question. onDismiss does nothing, so the
                        // card stays as it was.
                        AppUtils.checkLocationEnabled(StationActivity.this, new LocationCallback() {
                            @Override
                            public void onReady() {
                                new MaterialDialog.Builder(StationActivity.this)
                                        .title(R.string.are_you_on_train)
                                        .content(R.string.desc_are_you_on_train)
                                        .positiveText(R.string.yes_on_train)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // Passes the current coordinates. These are
                                                // non-zero, because the card only becomes visible
                                                // once both are known.
                                                GeofenceActivity.start(StationActivity.this, new StationCompact(stationName, stationCode, latitude, longitude));
                                            }
                                        })
                                        .negativeText(R.string.no).show();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });

                    }
                });
            }
        }
    }
}
