/*
 * Drives the station screens under Robolectric: picking a station through search, the
 * nearest-station card and lookup, station details with their map, alarm and food cards, and the
 * next-trains list. Each test builds activities from intents and advances the main looper with
 * idleUntil until a view shows the expected state. It then checks the intents, results or services
 * that the screen started. Before each test Picasso's singleton is swapped for one whose
 * downloader records each address and fails, and after each test that singleton and the food flag
 * property are cleared. The next-trains tests fix the server clock to a minute past midnight in
 * India and swap REST adapters to make a request fail.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.fensazo.indiantrainlocator.geofencing.GeofenceActivity;
import com.fensazo.indiantrainlocator.services.StopGeofenceService;
import com.fensazo.indiantrainlocator.ui.activities.NextTrainActivity;
import com.fensazo.indiantrainlocator.ui.activities.StationActivity;
import com.fensazo.indiantrainlocator.ui.activities.StationSearchActivity;
import com.fensazo.indiantrainlocator.ui.activities.StationSearchResultActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainRunningActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodMenuActivity;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.fensazo.indiantrainlocator.util.GeoHashes;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.RestAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class StationJobsTest extends AppTestCase {
    /** The addresses of the images the screens asked Picasso for. */
    private final List<Uri> imageRequests = new CopyOnWriteArrayList<>();

    /**
     * Picasso's requests go to a downloader that keeps their addresses and fails, so no map is
     * fetched from outside.
     */
    @Before
    public void recordPicassoRequests() throws Exception {
        // Writing the static singleton field makes every screen that asks Picasso for an image get
        // this instance, so its requests land in imageRequests.
        picasso().set(null, new Picasso.Builder(App.getInstance()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                imageRequests.add(uri);
                // Throwing makes every image load fail, so the screens go on without a bitmap
                // while the address is still recorded.
                throw new IOException("no network in tests");
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    @After
    public void clearPicassoAndFoodFlag() throws Exception {
        // Nulling the singleton stops the recording instance from leaking into later tests.
        picasso().set(null, null);
        // The food test turns the remote-config flag on through this system property, so clearing
        // it keeps the flag off for every other test.
        System.clearProperty("firebase.remoteconfig.is_station_food_enabled");
    }

    /**
     * Picasso keeps its instance in a private static field, so reflection is the only way to
     * replace it. The field is set with a null receiver because it is static.
     */
    private static Field picasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        return singleton;
    }

    @Test
    public void searchBoxPicksAStationAndOpensItsDetails() throws Exception {
        StationSearchActivity search = Robolectric.buildActivity(StationSearchActivity.class).setup().get();
        // Tapping the search box does not filter in place; it starts the result picker, whose
        // intent is then built into a real activity.
        search.findViewById(R.id.txtSearch).performClick();
        Intent pickerIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(StationSearchResultActivity.class.getName(), pickerIntent.getComponent().getClassName());

        final StationSearchResultActivity picker = Robolectric.buildActivity(StationSearchResultActivity.class, pickerIntent).setup().get();
        ((EditText) picker.findViewById(R.id.search_view)).setText("bhopal");
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.station_list);
        // Filtering is asynchronous, so the looper runs until the list holds exactly the one row
        // for "bhopal".
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list, R.id.station_code).equals(List.of("BPL"));
            }
        });
        // A tap on a row finishes the picker with RESULT_OK and puts the chosen station into the
        // result intent.
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result intent is fed back to the search screen, which reacts by opening the
        // details of the chosen station.
        shadowOf(search).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), details.getComponent().getClassName());
        StationActivity station = Robolectric.buildActivity(StationActivity.class, details).setup().get();
        assertEquals("BPL", text(station, R.id.station_code));
        assertEquals("Bhopal Jn", ((CollapsingToolbarLayout) station.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
    }

    @Test
    public void nearestStationCardShowsTheNearestStationOnceTheLocationIsKnown() throws Exception {
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        final StationSearchActivity search = Robolectric.buildActivity(StationSearchActivity.class).setup().get();
        // Two idle seconds let the screen's startup location work settle before the card is tapped
        // with no fix yet known.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View card = search.findViewById(R.id.nearby_station_card_view);

        // With no location known, the tap only shows the "nearest station delay" toast and opens
        // nothing.
        card.performClick();
        assertEquals(search.getString(R.string.nearest_station_delay), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // With both GPS and network disabled, the tap asks the user to turn location on instead of
        // waiting for a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        card.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(R.string.location_disabled_title), dialog.getTitleView().getText().toString());
        // The dialog's positive button leads to the system location settings.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // These coordinates lie near Bhopal Jn, so the nearest-station lookup resolves them to
        // BPL.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.26);
        here.setLongitude(77.42);
        long found = System.currentTimeMillis();
        here.setTime(found);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The looper must run long enough for the screen to pick up the last known location and
        // fill the card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(search, R.id.station_near_by).length() > 0;
            }
        });
        assertEquals("Bhopal Jn, BPL", text(search, R.id.station_near_by));
        String time = text(search, R.id.station_near_by_sec);
        // The shown time may be the fix time or the moment it was displayed, so either formatted
        // value is accepted. On failure the actual text is printed.
        assertTrue(time, time.equals(DateUtils.formatDateTime(new Date(found)))
                || time.equals(DateUtils.formatDateTime(new Date())));

        // Once a station is known, the same card opens its details, with the code as the
        // StationCode extra.
        card.performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("BPL", details.getStringExtra("StationCode"));
    }

    @Test
    public void nearestStationsWidenOverNeighbouringCellsUntilMoreThanThreeAreFound() {
        // The neighbour string holds nine quoted cells: the cell itself and the eight around it.
        assertEquals("'gbsus','gbsut','gbsuw','gbsuu','gbsuv','gbsuy','gbsvh','gbsvj','gbsvn'",
                GeoHashes.getNeighbors("gbsuv"));
        StationDatabase database = new StationDatabase(App.getInstance());
        // Near Dadar (cell te7u1): Mumbai Central lies in te7gc, a neighbour across the
        // four-character boundary; four stations stop the widening before CSMT and Borivali.
        assertEquals(List.of("DR", "BDTS", "MMCT", "LTT"), codes(database.getNearestStations(19.02, 72.845)));
        // Only one station exists near this point, and it is still returned, so fewer than four
        // results is not an error.
        assertEquals(List.of("TVC"), codes(database.getNearestStations(8.49, 76.95)));
        // No station lies anywhere near this point, so the result is an empty list rather than
        // null.
        assertEquals(List.of(), codes(database.getNearestStations(32.0, 77.0)));
        // Distances are rounded the same way whatever the device's language.
        Locale.setDefault(Locale.GERMANY);
        try {
            List<StationCompact> nearest = database.getNearestStations(19.02, 72.845);
            assertEquals(List.of("DR", "BDTS", "MMCT", "LTT"), codes(nearest));
            assertEquals(4.8, nearest.get(1).getDistance(), 1e-9);
        } finally {
            // The default locale is process-wide, so it is restored even when an assertion fails.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void stationDetailsShowTheStationMapAndCards() throws Exception {
        Intent intent = new Intent(App.getInstance(), StationActivity.class)
                .putExtra("StationCode", "BPL").putExtra("StationName", "Bhopal Jn");
        final StationActivity station = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        final View alarmCard = station.findViewById(R.id.station_alarm_card_view);
        // The alarm card becomes visible and the map is requested asynchronously, so both are
        // awaited before anything is checked.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return alarmCard.getVisibility() == View.VISIBLE && !imageRequests.isEmpty();
            }
        });
        assertEquals("BPL", text(station, R.id.station_code));
        assertEquals("Next trains at Bhopal Jn", text(station, R.id.next_train_desc));
        // The first image request must be the static map centred on the station's coordinates at
        // zoom 13. On failure the actual address is printed.
        assertTrue(imageRequests.get(0).toString(), imageRequests.get(0).toString().startsWith(
                "https://maps.googleapis.com/maps/api/staticmap?center=23.2671,77.4131&zoom=13"));
        // This intent has no train, arrival time or food extras, so the food card stays hidden.
        assertEquals(View.GONE, station.findViewById(R.id.order_food_card_view).getVisibility());

        station.findViewById(R.id.next_train_card_view).performClick();
        Intent next = shadowOf(station).getNextStartedActivity();
        assertEquals(NextTrainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BPL", next.getStringExtra("StationCode"));

        // With no stored alarm, the card offers to set one.
        waitForAlarmCard(station, R.string.station_alarm);
        alarmCard.performClick();
        // Setting an alarm first asks whether the user is on the train, and only the positive
        // answer opens GeofenceActivity.
        clickPositive(station.getString(R.string.are_you_on_train));
        Intent alarm = shadowOf(station).getNextStartedActivity();
        assertEquals(GeofenceActivity.class.getName(), alarm.getComponent().getClassName());
        // The intent carried only the code and name, so the latitude handed to the geofence screen
        // comes from the station's own data.
        assertEquals(23.2671, alarm.getDoubleExtra("StationLat", 0), 1e-9);
    }

    @Test
    public void alarmCardFollowsTheStoredAlarmAndOffersToRemoveIt() throws Exception {
        // The alarm is stored before the screen is built, so the first load already finds it and
        // shows the "on" label.
        saveBhopalAlarm();
        Intent intent = new Intent(App.getInstance(), StationActivity.class).putExtra("StationCode", "BPL")
                .putExtra("StationName", "Bhopal Jn").putExtra("StationLat", 23.2671).putExtra("StationLng", 77.4131);
        ActivityController<StationActivity> controller = Robolectric.buildActivity(StationActivity.class, intent).setup();
        final StationActivity station = controller.get();
        waitForAlarmCard(station, R.string.alarm_on);

        // Services started earlier in the test are cleared, so the next started service is the one
        // this removal starts.
        shadowOf(App.getInstance()).clearStartedServices();
        station.findViewById(R.id.station_alarm_card_view).performClick();
        // Confirming removal resets the card label at once and starts StopGeofenceService, with
        // the station code as the request id.
        clickPositive(station.getString(R.string.title_remove_alarm));
        assertEquals(station.getString(R.string.station_alarm), text(station, R.id.station_alarm));
        Intent stop = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(StopGeofenceService.class.getName(), stop.getComponent().getClassName());
        assertEquals("BPL", stop.getStringExtra("RequestId"));

        // Stored again, then removed elsewhere (the alarm notification's Dismiss starts the same
        // service): each return to the screen shows what is stored.
        saveBhopalAlarm();
        // Pausing and resuming makes the screen read the store again, which now holds the re-saved
        // alarm.
        controller.pause().resume();
        waitForAlarmCard(station, R.string.alarm_on);
        // Running the stop service directly, with the same intent, removes the alarm without going
        // through this screen.
        Robolectric.buildIntentService(StopGeofenceService.class, stop).create().startCommand(0, 1);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AlarmStore.getInstance().findAlarm("BPL") == null;
            }
        });
        // After the store has emptied, a return to the screen must show the plain alarm label
        // again.
        controller.pause().resume();
        waitForAlarmCard(station, R.string.station_alarm);
    }

    @Test
    public void foodCardNeedsATrainArrivalFoodAtTheStationAndTheFlag() throws Exception {
        // The intent carries every condition the food card needs except the remote flag: a train
        // number, an arrival time and food at the station.
        Intent intent = new Intent(App.getInstance(), StationActivity.class).putExtra("StationCode", "BPL")
                .putExtra("StationName", "Bhopal Jn").putExtra("StationLat", 23.2671).putExtra("StationLng", 77.4131)
                .putExtra("TrainNo", "12002").putExtra("StationSTA", System.currentTimeMillis()).putExtra("IsFoodAvailable", true);
        StationActivity flagOff = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        assertEquals(View.GONE, flagOff.findViewById(R.id.order_food_card_view).getVisibility());

        System.setProperty("firebase.remoteconfig.is_station_food_enabled", "true");
        // The remote config is fetched again so that it reads the property just set, and idling
        // the looper applies it before the next screen is built.
        App.getInstance().fetchRemoteConfig();
        shadowOf(Looper.getMainLooper()).idle();
        StationActivity station = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, station.findViewById(R.id.order_food_card_view).getVisibility());
        station.findViewById(R.id.order_food_card_view).performClick();
        // Ordering food first asks whether the user is on the train, and the positive answer opens
        // the food menu.
        clickPositive(station.getString(R.string.are_you_on_train));
        Intent food = shadowOf(station).getNextStartedActivity();
        assertEquals(FoodMenuActivity.class.getName(), food.getComponent().getClassName());

        // Removing only the food-availability extra hides the card even with the flag on, so each
        // condition is needed on its own.
        intent.removeExtra("IsFoodAvailable");
        StationActivity noFood = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        assertEquals(View.GONE, noFood.findViewById(R.id.order_food_card_view).getVisibility());
    }

    @Test
    public void nextTrainsListsTheServersTrainsAndATapOpensTheRunningStatus() throws Exception {
        final NextTrainActivity next = nextTrains("NDLS", "New Delhi");
        final RecyclerView list = (RecyclerView) next.findViewById(R.id.train_list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The server's answer arrives asynchronously, so the test waits for both rows to
                // be laid out.
                return list.getChildCount() == 2;
            }
        });
        assertEquals(List.of("12002", "12622"), rows(list, R.id.train_number));
        assertEquals(List.of("06:00 AM (NDLS) >> 02:25 PM (RKMP)", "10:30 PM (NDLS) >> 07:10 AM (MAS)"), rows(list, R.id.train_timing));

        list.getChildAt(0).performClick();
        Intent running = shadowOf(next).getNextStartedActivity();
        assertEquals(TrainRunningActivity.class.getName(), running.getComponent().getClassName());
        assertEquals("12002", running.getStringExtra("TrainNo"));
        // 12002 leaves New Delhi on the first day of its run, so the running date sent is today.
        assertEquals(daysAgo(0), running.getStringExtra("RunningDate"));
    }

    @Test
    public void nextTrainsFromTheDayAfterStartRunFromYesterdayAndSortByTimeOfDay() throws Exception {
        final NextTrainActivity next = nextTrains("BPL", "Bhopal Jn");
        final RecyclerView list = (RecyclerView) next.findViewById(R.id.train_list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // 12622 leaves Bhopal at 07:55 on its second day, 12002 at 14:10 on its first.
        assertEquals(List.of("12622", "12002"), rows(list, R.id.train_number));
        assertEquals("07:55 AM (BPL) >> 07:10 AM (MAS)", rows(list, R.id.train_timing).get(0));
        list.getChildAt(0).performClick();
        // Its Bhopal stop falls on the second day of the run, so the run that reaches Bhopal today
        // started yesterday.
        assertEquals(daysAgo(1), shadowOf(next).getNextStartedActivity().getStringExtra("RunningDate"));
        list.getChildAt(1).performClick();
        assertEquals(daysAgo(0), shadowOf(next).getNextStartedActivity().getStringExtra("RunningDate"));
    }

    @Test
    public void nextTrainsShowTheEmptyPanelOrAFailureWithARetry() throws Exception {
        final NextTrainActivity none = nextTrains("TVC", "Thiruvananthapuram Central");
        waitForMessage(none, "Oh-no!");
        // An empty answer shows the message panel with the station name in its text.
        assertEquals("No train found from Thiruvananthapuram Central, try after sometime", text(none, R.id.tv_message_text));

        // The previous adapter is kept so that it can be put back before the retry.
        RestAdapter served = setAdapter("itlgoAdapter", unreachable());
        final NextTrainActivity failed = nextTrains("NDLS", "New Delhi");
        waitForMessage(failed, failed.getString(R.string.error_network_header));
        // The working adapter is restored before the retry, so the tap reloads the list
        // successfully.
        setAdapter("itlgoAdapter", served);
        assertTrue(failed.findViewById(R.id.but_try_again).isShown());
        failed.findViewById(R.id.but_try_again).performClick();
        final RecyclerView list = (RecyclerView) failed.findViewById(R.id.train_list);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
    }

    private static List<String> codes(List<StationCompact> stations) {
        List<String> codes = new ArrayList<>();
        for (StationCompact station : stations) {
            codes.add(station.getStationCode());
        }
        return codes;
    }

    /**
     * Checks that the latest dialog has the expected title before confirming it. Without that
     * check a stale dialog could be confirmed by mistake.
     */
    private static void clickPositive(String title) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Reads the given text view from each laid-out row, in child order. Rows that are not laid out
     * are not included.
     */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void saveBhopalAlarm() {
        AlarmStore.getInstance().saveAlarm(new ITLStationAlarm(null, "Bhopal Jn", "BPL", 23.2671, 77.4131,
                3600000L, 2000f, System.currentTimeMillis(), true));
    }

    /**
     * Polls until the alarm card's label equals the given string resource, which follows the
     * stored alarm state.
     */
    private static void waitForAlarmCard(final Activity station, final int label) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(station, R.id.station_alarm).equals(station.getString(label));
            }
        });
    }

    /**
     * The heading must be shown, not merely hold the text, because the message panel can keep old
     * text while hidden.
     */
    private static void waitForMessage(final Activity activity, final String title) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                View heading = activity.findViewById(R.id.tv_message_heading);
                return heading.isShown() && text(activity, R.id.tv_message_heading).equals(title);
            }
        });
    }

    /** The next trains, as the server sees them a minute past midnight of today in India. */
    private static NextTrainActivity nextTrains(String code, String name) {
        // A minute past midnight in India makes the whole day's departures count as next trains,
        // so every train of the day is listed.
        ZoneId india = ZoneId.of("Asia/Kolkata");
        server.setClock(Clock.fixed(LocalDate.now(india).atStartOfDay(india).plusMinutes(1).toInstant(), india));
        Intent intent = new Intent(App.getInstance(), NextTrainActivity.class)
                .putExtra("StationCode", code).putExtra("StationName", name);
        return Robolectric.buildActivity(NextTrainActivity.class, intent).setup().get();
    }

    /**
     * Uses the device's default zone and formats with the US locale, so the digits match the
     * yyyy-MM-dd running dates the screens send.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
