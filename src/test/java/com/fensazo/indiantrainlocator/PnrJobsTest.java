/*
 * Drives PNRActivity through Robolectric. A helper types a number into the search box, clicks
 * search, and waits until the PNRDetailFragment shows a train name or its message panel. The tests
 * check the detail texts and passenger table, plus the PnrStore row and Reservoir entry a lookup
 * leaves. They also cover refresh, the schedule and food intents, the PNRListFragment history,
 * recreation and failures. Every controller built goes into opened so restore can pause it after
 * the test.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.fensazo.indiantrainlocator.controllers.CacheManager;
import com.fensazo.indiantrainlocator.db.PnrStore;
import com.fensazo.indiantrainlocator.entities.PNRPassenger;
import com.fensazo.indiantrainlocator.entities.PNRStation;
import com.fensazo.indiantrainlocator.entities.PNRTravelDate;
import com.fensazo.indiantrainlocator.entities.TrainPNR;
import com.fensazo.indiantrainlocator.ui.activities.PNRActivity;
import com.fensazo.indiantrainlocator.ui.activities.ScheduleActivity;
import com.fensazo.indiantrainlocator.ui.fragments.ScheduleStationPickerFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** PNR status, its schedule and food buttons, and the PNR history. */
public class PnrJobsTest extends AppTestCase {
    /**
     * Used only to work out, from the test clock, whether the 4512087634 booking's chart counts as
     * prepared.
     */
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    /**
     * Set to "true" before fetchRemoteConfig in the schedule test, after which the food button
     * shows; restore clears it.
     */
    private static final String FOOD_FLAG = "firebase.remoteconfig.is_station_food_enabled";
    /**
     * Filled by open and by tests that build controllers themselves; restore pauses every entry.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    @After
    public void restore() {
        // The bus outlives the test's App: paused screens leave it.
        for (ActivityController<?> controller : opened) controller.pause();
        // Cleared after each test so a food flag set by one test cannot reach the next through the
        // JVM-wide system properties.
        System.clearProperty(FOOD_FLAG);
    }

    @Test
    public void typedPnrShowsItsStatusIsStoredCachedAndRefreshed() throws Exception {
        PNRActivity activity = open();
        // A whitespace-only number pushes no detail fragment, which an empty back stack confirms.
        search(activity, "   ");
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        View detail = searchAndWait(activity, "4512087634");
        assertEquals("Bhopal Shatabdi (12002)", text(detail, R.id.train_name));
        assertEquals("New Delhi(NDLS)", text(detail, R.id.from_station));
        assertEquals("Bhopal Jn(BPL)", text(detail, R.id.to_station));
        assertEquals("18 Dec", text(detail, R.id.travel_date));
        assertEquals("AC Chair Car (CC)", text(detail, R.id.travel_class));
        // The stand-in prepares the chart four hours before the train leaves the boarding station.
        boolean prepared = !ZonedDateTime.now(IST).isBefore(
                LocalDate.of(2026, 12, 18).atTime(6, 0).atZone(IST).minusHours(4));
        // The label follows the clock. Before 02:00 IST on the travel day (06:00 departure minus
        // four hours) it reads "CHART NOT PREPARED"; at or after 02:00 it reads "CHART PREPARED".
        assertEquals(prepared ? "CHART PREPARED" : "CHART NOT PREPARED", text(detail, R.id.chart_prepared));
        assertEquals("Updated just now", text(detail, R.id.lastUpdated_time));
        // Each expected row is that table row's visible texts joined with "|". The waitlisted
        // passenger shows "-" where the others show a coach and berth.
        assertPassengers(detail, "Passenger 1|C3 45|CONFIRMED", "Passenger 2|C3 46|CONFIRMED", "Passenger 3|-|WL 7");
        assertEquals("PNR 4512087634", activity.getSupportActionBar().getTitle());
        assertEquals(3, PnrStore.getInstance().findPnr("4512087634").getITLPNRPassengerList().size());

        // The answer is kept for two minutes under PNR_<number>.
        AtomicReference<JsonObject> entry = new AtomicReference<>();
        // The entry sits under "CacheKey_" plus the key given to CacheManager, as JSON with expiry
        // and value fields. The read is asynchronous, so the callback only fills the reference
        // that idleUntil then polls.
        Reservoir.getAsync("CacheKey_PNR_4512087634", JsonObject.class, new ReservoirGetCallback<JsonObject>() {
            public void onSuccess(JsonObject value) { entry.set(value); }
            public void onFailure(Exception e) { throw new AssertionError(e); }
        });
        idleUntil(() -> entry.get() != null);
        long left = entry.get().get("expiry").getAsLong() - System.currentTimeMillis();
        // The lifetime is 120000 ms. Requiring more than 100000 left allows up to 20 s between the
        // lookup's write and this check.
        assertTrue("expires in " + left, left > 100000 && left <= 120000);
        assertEquals("4512087634", entry.get().getAsJsonObject("value").get("pnr_number").getAsString());

        // Refresh loads it again, unless the chart was already prepared.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Read right after the click. A prepared chart skips the reload, so the spinner stays
        // GONE; otherwise it is VISIBLE until the reload ends.
        assertEquals(prepared ? View.GONE : View.VISIBLE, detail.findViewById(R.id.pb_loading).getVisibility());
        idleUntil(() -> detail.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertPassengers(detail, "Passenger 1|C3 45|CONFIRMED", "Passenger 2|C3 46|CONFIRMED", "Passenger 3|-|WL 7");
        // The reload updates the stored PNR instead of adding one, so the store still holds one
        // PNR with three passengers.
        assertEquals(1, PnrStore.getInstance().getAllPnrs().size());
        assertEquals(3, PnrStore.getInstance().findPnr("4512087634").getITLPNRPassengerList().size());

        activity.onBackPressed();
        assertOnSearch(activity);
    }

    @Test
    public void scheduleAndFoodOpenWithThePnrsTrainDateCoachAndSeat() throws Exception {
        View detail = searchAndWait(open(), "2341567890");
        // With the flag unset, the food button stays hidden even for a valid PNR.
        assertEquals(View.GONE, detail.findViewById(R.id.butOrderFood).getVisibility());

        System.setProperty(FOOD_FLAG, "true");
        // The screen already open is left alone. A new activity and search follow the fetch, and
        // that detail is the one expected to show the button.
        App.getInstance().fetchRemoteConfig();
        PNRActivity activity = open();
        detail = searchAndWait(activity, "2341567890");
        detail.findViewById(R.id.butSchedule).performClick();
        // getNextStartedActivity consumes the intent, so the food click below is checked against
        // its own intent alone.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertPnrExtras(intent);

        View food = detail.findViewById(R.id.butOrderFood);
        assertEquals(View.VISIBLE, food.getVisibility());
        food.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // Food is started by action rather than class. The same intent is then used to build
        // ScheduleActivity and confirm it opens the station picker under the single_pane tag.
        assertEquals("com.fensazo.schedule_food", intent.getAction());
        assertPnrExtras(intent);
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class, intent).setup();
        opened.add(controller);
        ScheduleActivity picker = controller.get();
        assertTrue(picker.getSupportFragmentManager().findFragmentByTag("single_pane") instanceof ScheduleStationPickerFragment);
    }

    @Test
    public void historyListsStoredPnrsOpensOneAndGoesBackToSearch() throws Exception {
        PNRActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_history);
        idle();
        View list = shown(activity, "PNRListFragment");
        // The history loads asynchronously; waiting for the message panel means the empty state
        // has been decided.
        idleUntil(() -> list.findViewById(R.id.rl_message_container).getVisibility() == View.VISIBLE);
        assertEquals("PNR history", activity.getSupportActionBar().getTitle());
        assertEquals("Nothing here yet!", text(list, R.id.tv_message_heading));
        TextView add = list.findViewById(R.id.but_try_again);
        assertEquals("Add PNR", add.getText().toString());
        // "Add PNR" must return to the search screen with an empty back stack and its own title
        // and icon.
        add.performClick();
        idle();
        assertOnSearch(activity);

        // Two lookups, each followed by back, leave two stored PNRs for the history list.
        searchAndWait(activity, "4512087634");
        activity.onBackPressed();
        searchAndWait(activity, "2341567890");
        activity.onBackPressed();
        shadowOf(activity).clickMenuItem(R.id.action_history);
        idle();
        RecyclerView rows = shown(activity, "PNRListFragment").findViewById(R.id.pnr_list);
        idleUntil(() -> rows.getChildCount() == 2);
        // Each row reads number|date|name|train|from->to. The second PNR searched is the top row.
        assertEquals("2341567890|2026-12-20|Mumbai Rajdhani|12951|BVI->NDLS", texts(rows.getChildAt(0)));
        assertEquals("4512087634|2026-12-18|Bhopal Shatabdi|12002|NDLS->BPL", texts(rows.getChildAt(1)));

        // The click opens that PNR's detail on top of the history. The two backs below pop detail,
        // then history.
        rows.getChildAt(1).performClick();
        idle();
        View detail = shown(activity, "PNRDetailFragment");
        idleUntil(() -> text(detail, R.id.train_name).length() > 0);
        assertEquals("Bhopal Shatabdi (12002)", text(detail, R.id.train_name));
        assertEquals("PNR 4512087634", activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        activity.onBackPressed();
        assertOnSearch(activity);
    }

    @Test
    public void afterARotationBackFromAPnrStillRestoresTheSearchTitleAndIcon() throws Exception {
        // recreate rebuilds the activity as a rotation would; the test then checks that back after
        // a lookup still restores the search title and icon.
        ActivityController<PNRActivity> controller = Robolectric.buildActivity(PNRActivity.class).setup();
        opened.add(controller);
        PNRActivity activity = controller.recreate().get();
        searchAndWait(activity, "4512087634");
        activity.onBackPressed();
        assertOnSearch(activity);
    }

    @Test
    public void cacheAnswersFirstAndFailuresShowThePanelOrASnackbar() throws Exception {
        PNRActivity activity = open();
        // The server fails this number: the message panel replaces the detail with "Server is too
        // busy!" and a retry button.
        View detail = searchAndWait(activity, "1234567890");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_message_container).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.pnr_detail).getVisibility());
        assertEquals("Server is too busy!", text(detail, R.id.tv_message_heading));
        assertEquals("Please try again later", text(detail, R.id.tv_message_text));
        assertEquals("Try again", text(detail, R.id.but_try_again));
        // A failed lookup stores nothing.
        assertNull(PnrStore.getInstance().findPnr("1234567890"));
        activity.onBackPressed();

        // A number the server does not know, answered from the cache while fresh.
        TrainPNR cached = pnr("1111111111", false, future(), "CNF");
        // Lifetime 120, matching the two-minute entry above, so the search is answered from the
        // cache although the server does not know the number. The answer is also saved to the
        // store.
        CacheManager.put("PNR_1111111111", cached, 120);
        View shown = searchAndWait(activity, "1111111111");
        assertEquals(View.VISIBLE, shown.findViewById(R.id.pnr_detail).getVisibility());
        assertEquals("Bhopal Shatabdi (12002)", text(shown, R.id.train_name));
        assertNotNull(PnrStore.getInstance().findPnr("1111111111"));

        // Once expired, refresh asks the server, and its failure leaves the stored status showing.
        CacheManager.put("PNR_1111111111", cached, -1);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // The failure comes back asynchronously as a snackbar; the earlier status stays on screen.
        idleUntil(() -> snackbar(activity) != null);
        assertEquals("Please try again later", snackbar(activity));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.pnr_detail).getVisibility());
        assertEquals("Bhopal Shatabdi (12002)", text(shown, R.id.train_name));
    }

    @Test
    public void passengerColoursSummariesAndChartOfStoredPnrs() throws Exception {
        // In seconds, like the departure times pnr takes.
        long now = System.currentTimeMillis() / 1000;
        // Stored PNRs take the clock as their id (TrainPNR.from): saved a few milliseconds apart.
        PnrStore.getInstance().saveTrainPnr(pnr("3333333333", true, now - 3600, "CNF", "RAC 4", "WL 7", "CAN"));
        Thread.sleep(5);
        // The first passenger's status is "coach, seat", which the schedule intent splits into
        // Coach B2 and SeatNo 34.
        PnrStore.getInstance().saveTrainPnr(pnr("4444444444", true, future(), "B2, 34", "CNF"));
        Thread.sleep(5);
        PnrStore.getInstance().saveTrainPnr(pnr("5555555555", true, future(), "B2, 34", "RAC"));
        Thread.sleep(5);
        // Waitlist and RAC statuses written without a space after the comma must also not be read
        // as a coach and seat.
        PnrStore.getInstance().saveTrainPnr(pnr("6666666666", true, future(), "W/L 12,RLGN"));
        Thread.sleep(5);
        PnrStore.getInstance().saveTrainPnr(pnr("7777777777", true, future(), "RAC 5,GN"));
        PNRActivity activity = open();

        // A prepared chart is shown from the store and not fetched again (the server knows none of these).
        View detail = searchAndWait(activity, "3333333333");
        // A hidden spinner shows no fetch was started for this prepared chart.
        assertEquals(View.GONE, detail.findViewById(R.id.pb_loading).getVisibility());
        assertEquals("CHART PREPARED", text(detail, R.id.chart_prepared));
        // "CNF" is displayed as CONFIRMED and the other statuses as given; the berth column shows
        // S1 to S4 from pnr.
        assertPassengers(detail, "Passenger 1|S1|CONFIRMED", "Passenger 2|S2|RAC 4", "Passenger 3|S3|WL 7", "Passenger 4|S4|CAN");
        // Expected background per passenger: RAC shares the confirmed drawable, while waitlist and
        // cancelled each have their own.
        int[] colours = {R.drawable.pnr_cnf_status, R.drawable.pnr_cnf_status, R.drawable.pnr_wl_status, R.drawable.pnr_cnl_status};
        TableLayout table = detail.findViewById(R.id.pnr_passengers);
        for (int i = 0; i < colours.length; i++) {
            // Table children 0 and 1 are header rows, hence i + 2; child 2 of a passenger row is
            // its status cell.
            View status = ((TableRow) table.getChildAt(i + 2)).getChildAt(2);
            assertEquals("passenger " + (i + 1), colours[i], shadowOf(status.getBackground()).getCreatedFromResId());
        }
        // The train has left its source, so the button reads as live status.
        assertEquals("View train live status", text(detail, R.id.butSchedule));
        activity.onBackPressed();

        // The first passenger's "coach, seat" goes with the train, unless someone is on RAC.
        detail = searchAndWait(activity, "4444444444");
        detail.findViewById(R.id.butSchedule).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Taken from the first passenger's "B2, 34": the text before the comma is the coach, the
        // text after it the seat.
        assertEquals("B2", intent.getStringExtra("Coach"));
        assertEquals("34", intent.getStringExtra("SeatNo"));
        activity.onBackPressed();
        // A waitlist or RAC status carries its number after the keyword: it is no "coach, seat".
        for (String number : new String[]{"5555555555", "6666666666", "7777777777"}) {
            detail = searchAndWait(activity, number);
            detail.findViewById(R.id.butSchedule).performClick();
            intent = shadowOf(activity).getNextStartedActivity();
            // Both extras are empty strings, not absent, so the assertions compare with "" instead
            // of null.
            assertEquals(number, "", intent.getStringExtra("Coach"));
            assertEquals(number, "", intent.getStringExtra("SeatNo"));
            activity.onBackPressed();
        }
    }

    private PNRActivity open() {
        // Recorded in opened so restore pauses the screen after the test.
        ActivityController<PNRActivity> controller = Robolectric.buildActivity(PNRActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void search(PNRActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.txtSearch)).setText(number);
        activity.findViewById(R.id.butSearch).performClick();
        // The click's work is posted to the main looper, so idling runs it before the caller looks
        // for fragments.
        idle();
    }

    /** Searches and waits until the status, or the error panel, is shown. */
    private static View searchAndWait(PNRActivity activity, String number) throws Exception {
        search(activity, number);
        View detail = shown(activity, "PNRDetailFragment");
        // Either condition ends the wait, so failed lookups return too, with the message panel
        // showing.
        idleUntil(() -> text(detail, R.id.train_name).length() > 0
                || detail.findViewById(R.id.rl_message_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The view of the fragment added last under this tag. */
    private static View shown(PNRActivity activity, String tag) {
        // Throws NullPointerException if no fragment with this tag is present.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void assertOnSearch(PNRActivity activity) {
        // Idling first lets pending back-stack transactions finish before the count and title are
        // read.
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("PNR status", activity.getSupportActionBar().getTitle());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_actionbar);
        // The navigation icon must be back to ic_menu, not left at whatever the detail screen set.
        assertEquals(R.drawable.ic_menu, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    private static void assertPassengers(View detail, String... rows) {
        TableLayout table = detail.findViewById(R.id.pnr_passengers);
        // Two header rows come before the passengers, and the exact count makes a missing or extra
        // passenger row fail.
        assertEquals(rows.length + 2, table.getChildCount());
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], texts(table.getChildAt(i + 2)));
    }

    /** The stand-in's passengers hold no "coach, seat" status, so both stay empty. */
    private static void assertPnrExtras(Intent intent) {
        assertEquals("12951", intent.getStringExtra("TrainNo"));
        assertEquals("Mumbai Rajdhani", intent.getStringExtra("TrainName"));
        assertEquals("2341567890", intent.getStringExtra("PNRNumber"));
        assertEquals("2026-12-20", intent.getStringExtra("RunningDate"));
        assertEquals("B4", intent.getStringExtra("Coach")); // from the first passenger's "B4, 23"
        assertEquals("23", intent.getStringExtra("SeatNo"));
    }

    private static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under view, joined with "|". */
    private static String texts(View view) {
        // Hidden subtrees and empty texts add nothing, so no "|" is doubled. For example,
        // "Passenger 1", an empty cell and "CONFIRMED" give "Passenger 1|CONFIRMED".
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup never enters the loop and yields "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = texts(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? "|" : "").append(t);
        }
        return sb.toString();
    }

    private static String snackbar(PNRActivity activity) {
        TextView view = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Null until a snackbar has been added to the window, which lets idleUntil poll for it.
        return view == null ? null : view.getText().toString();
    }

    private static long future() {
        // One day ahead in epoch seconds, so the train has not yet left its source.
        return System.currentTimeMillis() / 1000 + 86400;
    }

    /** A Bhopal Shatabdi booking leaving New Delhi at fromSeconds, one passenger per status. */
    private static TrainPNR pnr(String number, boolean chartPrepared, long fromSeconds, String... statuses) {
        List<PNRPassenger> passengers = new ArrayList<>();
        // Passenger i gets berth "S" + (i + 1) and the i-th status, so "CNF", "RAC 4" give S1 CNF
        // and S2 RAC 4.
        for (int i = 0; i < statuses.length; i++) passengers.add(new PNRPassenger("S" + (i + 1), statuses[i]));
        PNRStation from = new PNRStation("NDLS", "New Delhi", "06:00", fromSeconds);
        // 30300 s is 8 h 25 min, so arrival at 14:25 matches the 06:00 departure.
        PNRStation to = new PNRStation("BPL", "Bhopal Jn", "14:25", fromSeconds + 30300);
        return new TrainPNR(number, "12002", "Bhopal Shatabdi", new PNRTravelDate("2026-12-18", fromSeconds),
                from, to, to, from, "CC", passengers, chartPrepared);
    }
}
