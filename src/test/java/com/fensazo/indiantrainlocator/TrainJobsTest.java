/*
 * Runs the train screens end to end: search results, live running status, the schedule, and the
 * recent and favourite trains. start() keeps the controller of each activity on a stack, so only
 * the top one is resumed as on a phone, and back() returns to the one below. Screens are read as
 * the ordered list of visible, non-empty texts from shown(), which lays the window out at
 * 1080×1920 until its lists stop growing, and click() taps a view by its visible text. The server
 * clock is fixed to chosen hours in India so the running status answers are fixed. Adapters are
 * swapped to make a host unreachable and then reachable again on retry.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.fensazo.indiantrainlocator.db.TrainStore;
import com.fensazo.indiantrainlocator.entities.TrainParcel;
import com.fensazo.indiantrainlocator.entities.food.FoodOrderDetail;
import com.fensazo.indiantrainlocator.ui.activities.FavTrainActivity;
import com.fensazo.indiantrainlocator.ui.activities.RecentTrainActivity;
import com.fensazo.indiantrainlocator.ui.activities.ScheduleActivity;
import com.fensazo.indiantrainlocator.ui.activities.StationActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainRunningActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainSearchActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainSearchResultActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodMenuActivity;
import com.fensazo.indiantrainlocator.entities.StationCompact;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Train search results, live running status, schedule, recent and favourite trains, run
 * through their screens against the stand-in backend. Native graphics, so that texts take their
 * real size in the laid out lists.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainJobsTest extends AppTestCase {
    /**
     * Every clock the tests set on the server uses this zone, so the hours in setClock are Indian
     * local times.
     */
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    /**
     * The top of the deque is the current screen. start() pushes onto it and back() pops from it.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    // ---- results

    @Test
    public void resultsListTheTrainsFoundAndATapOffersRunningDatesAndSchedule() throws Exception {
        TrainSearchActivity home = start(intent(TrainSearchActivity.class));
        // The launch helper only starts an intent, which is read back from the home screen and
        // then built into a real activity.
        TrainSearchResultActivity.launchWithSearchText(home, "rajdhani");
        Activity results = start(started(home, TrainSearchResultActivity.class));
        waitFor(results, "12301");
        assertTrue(texts(results).containsAll(Arrays.asList("Searching \"rajdhani\"",
                "Mumbai Central - New Delhi Rajdhani Express", "12951", "Mon, Tue, Wed, Thu, Fri, Sat, Sun",
                "MMCT >> NDLS", "05:00 PM >> 08:32 AM", "Howrah - New Delhi Rajdhani Express",
                "Mon, Tue, Wed, Thu, Fri, Sat", "HWH >> NDLS", "04:50 PM >> 10:00 AM")));

        click(results, "12951");
        // Tapping a result stores the train as the most recent one, as well as opening the date
        // chooser.
        assertEquals("12951", TrainStore.getInstance().getAllTrains().get(0).getTrainNumber());
        List<String> days = lastThreeDays();
        // The chooser offers the last three days, each followed by its label, and then the
        // schedule option. Dates come from lastThreeDays, so the test holds on any day.
        assertEquals(Arrays.asList("Choose running date", days.get(0), "Today", days.get(1), "Yesterday",
                days.get(2), "2 days ago", "View schedule", "Timetable of the train"), texts(dialog()));
        click(dialog(), days.get(1));
        Intent running = started(results, TrainRunningActivity.class);
        assertEquals("12951", running.getStringExtra("TrainNo"));
        assertEquals(days.get(1), running.getStringExtra("RunningDate"));
        // The parcel carries the name the result list shows, which is not the long title from the
        // search row.
        assertEquals("Mumbai Rajdhani", ((TrainParcel) running.getParcelableExtra("Train")).getTrainName());

        click(results, "12951");
        click(dialog(), "View schedule");
        Intent schedule = started(results, ScheduleActivity.class);
        assertEquals("12951", schedule.getStringExtra("TrainNo"));
    }

    @Test
    public void resultsBetweenStationsSortByBoardingTimeOfDay() throws Exception {
        // The server lists 12002 (leaves Agra at 07:55) before 12622 (leaves Agra at 01:20 on its
        // second day).
        Activity results = between("AGC", "Agra Cantt", "GWL", "Gwalior Jn");
        waitFor(results, "12622");
        List<String> texts = texts(results);
        assertTrue(texts.contains("Searching AGC >> GWL"));
        int first = texts.indexOf("01:20 AM (AGC) >> 02:53 AM (GWL)");
        int second = texts.indexOf("07:55 AM (AGC) >> 09:23 AM (GWL)");
        // Both texts must be present, and the 01:20 boarding must come first, even though the
        // server lists 12002 first. On failure the whole text list is printed.
        assertTrue(texts.toString(), first >= 0 && second > first);
        assertTrue(texts.indexOf("12622") < texts.indexOf("12002"));
    }

    @Test
    public void resultsShowThePanelsForNoTrainAndForAFailure() throws Exception {
        Activity none = between("BRC", "Vadodara Jn", "ST", "Surat");
        waitFor(none, "Oh-no!");
        assertTrue(texts(none).contains("No train found, please try with different search term"));
        click(none, "Search train");
        Intent home = started(none, TrainSearchActivity.class);
        // Going back to search clears the activities above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The server knows no path /train/search/a/b/c.
        Activity failed = start(intent(TrainSearchResultActivity.class).putExtra("TrainSearchText", "a/b/c"));
        waitFor(failed, "Oops!");
        assertTrue(texts(failed).contains("Something went wrong, please try again later"));
        click(failed, "Try again");
        // Right after the retry the loading panel replaces the message panel. The same failure
        // then shows "Oops!" again.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_loading_container).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.rl_message_container).getVisibility());
        waitFor(failed, "Oops!");
    }

    @Test
    public void searchCacheKeepsTextAndBetweenStationsApartForTwoDays() throws Exception {
        long before = System.currentTimeMillis();
        // Between-stations search for Surat to Vadodara fills the cache under its own key.
        waitFor(between("ST", "Surat", "BRC", "Vadodara Jn"), "12009");
        // The server finds no train for this text: the list above must not be served for it.
        waitFor(start(intent(TrainSearchResultActivity.class).putExtra("TrainSearchText", "ST_BRC")), "Oh-no!");
        long after = System.currentTimeMillis();
        // Both keys must exist: the text "ST_BRC" must not hit the between-stations entry, which
        // is built from the same codes.
        for (String key : new String[]{"TRAIN_BETWEEN_ST_BRC", "TRAIN_SEARCH_ST_BRC"}) {
            long expiry = cached(key).get("expiry").getAsLong();
            // 172800000 ms is 48 × 3600 × 1000, two days. The expiry must fall two days after a
            // moment inside the bracketed calls.
            assertTrue(key, expiry >= before + 172800000L && expiry <= after + 172800000L);
        }
    }

    // ---- running status

    @Test
    public void runningStatusShowsTheStationsAndDelayAndItsActionsWork() throws Exception {
        // At 10:00 on 19 Dec, 12622 of 18 Dec has left Itarsi 10 min late; Nagpur (food) is next.
        setClock(19, 10);
        TrainRunningActivity activity = start(running("12622", "Tamil Nadu Express", "2026-12-18"));
        // The short heading text appears once the answer is shown, which marks when the list can
        // be checked.
        waitFor(activity, "Delayed by 10m");
        assertTrue(texts(activity).containsAll(Arrays.asList("12622 Tamil Nadu Express", "2026-12-18",
                "19 Dec 10:00 AM", "Itarsi Jn", "Actual Arrival: 09:45 AM", "Delayed by 10mins", "Nagpur Jn", "NGP",
                "Scheduled Arrival: 02:15 PM", "Expected at 02:25 PM", "1090.0kms")));
        // On a short screen the list shows three rows past Nagpur, the next stop: up to the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // At 800 px high, the list scrolls so that the next stop is followed by three more rows,
        // giving a last visible position of 9.
        layout(activity.getWindow().getDecorView(), 800);
        LinearLayoutManager rows = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.trainRunning_list)).getLayoutManager();
        assertEquals(9, rows.findLastVisibleItemPosition());

        click(activity, "Nagpur Jn");
        Intent station = started(activity, StationActivity.class);
        assertEquals("NGP", station.getStringExtra("StationCode"));
        assertEquals("12622", station.getStringExtra("TrainNo"));
        // 2295 minutes is 38 h 15 min after the run date's midnight: 14:15 on the following day,
        // the scheduled arrival at Nagpur.
        long arrival = LocalDate.of(2026, 12, 18).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                + 2295 * 60000L;
        assertEquals(arrival, station.getLongExtra("StationSTA", 0));
        // The expected time adds the 10-minute delay to the scheduled arrival.
        assertEquals(arrival + 10 * 60000L, station.getLongExtra("StationETA", 0));

        assertTrue(menuItem(activity, R.id.action_order_food).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_order_food);
        // The dialog lists only the stops ahead with food, here only Nagpur.
        assertEquals(Arrays.asList("Order food", "Nagpur Jn, NGP"), texts(dialog()));
        click(dialog(), "Nagpur Jn, NGP");
        Intent menu = started(activity, FoodMenuActivity.class);
        FoodOrderDetail order = menu.getParcelableExtra("FoodOrderDetail");
        // The delivery date is the day after the run date, because Nagpur is reached on the run's
        // second day. The times are the scheduled arrival and the arrival expected with the delay.
        assertEquals(Arrays.asList("NGP", "2026-12-19", "14:15", "14:25"), Arrays.asList(order.getStationCode(),
                order.getDeliveryDate(), order.getStationSTA(), order.getStationETA()));
        Activity foodMenu = start(menu);
        waitFor(foodMenu, "Chicken Biryani");
        // Returning from the food menu resumes the running status screen, so the menu actions
        // below act on it again.
        back();

        // At 15:00 the train has left Nagpur 12 min late: no stop with food is left.
        setClock(19, 15);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(activity, "Delayed by 12m");
        // After Nagpur no stop ahead offers food, so the refresh hides the food action.
        assertFalse(menuItem(activity, R.id.action_order_food).isVisible());

        assertEquals("Add to favourites", menuItem(activity, R.id.action_favourite).getTitle().toString());
        // The favourite action toggles: it saves the train, then changes its title, and a second
        // tap removes it.
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        assertEquals("12622", TrainStore.getInstance().getFavTrains().get(0).getTrainNumber());
        assertEquals("Remove from favourites", menuItem(activity, R.id.action_favourite).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        assertTrue(TrainStore.getInstance().getFavTrains().isEmpty());
    }

    @Test
    public void runningStatusExplainsAMissingListOffersScheduleOrRetryAndTellsTheDelay() throws Exception {
        // The server clock is fixed to 05:00 India time on a Sunday, before 12002 starts, so each
        // run below gets its own panel.
        setClock(20, 5); // Sunday 20 Dec, 05:00
        panel("12301", "2026-12-20", "Not a run day", "12301 does not run on Sunday");
        panel("12002", "2026-12-20", "Yet to start", "Departs New Delhi at 06:00");
        // A null message checks only the heading.
        panel("12002", "2026-12-19", "Reached destination", null);

        Activity unknown = panel("99999", "2026-12-20", "Running status not available",
                "The running status of this train could not be found.");
        // A train with no running status still offers its timetable.
        click(unknown, "View schedule");
        Intent schedule = started(unknown, ScheduleActivity.class);
        assertEquals("99999", schedule.getStringExtra("TrainNo"));

        // No connection to the running status host at first; the retry reaches it.
        RestAdapter adapter = setAdapter("liveStatusAdapter", unreachable());
        Activity offline = start(running("12002", "Bhopal Shatabdi", "2026-12-20"));
        waitFor(offline, "Try again");
        setAdapter("liveStatusAdapter", adapter);
        click(offline, "Try again");
        waitFor(offline, "Yet to start");

        // 12622 of 16 Dec loses no time on its way.
        setClock(17, 10);
        // A run that loses no time shows OnTime in place of a delay.
        waitFor(start(running("12622", "Tamil Nadu Express", "2026-12-16")), "OnTime");
    }

    // ---- schedule

    @Test
    public void scheduleListsTheStopsAndATapOpensTheStation() throws Exception {
        Activity schedule = start(intent(ScheduleActivity.class).putExtra("TrainNo", "12951"));
        waitFor(schedule, "Vadodara Jn");
        List<String> texts = texts(schedule);
        assertTrue(texts.containsAll(Arrays.asList("12951 Train Schedule", "Mumbai Central", "MMCT",
                "Scheduled Departure: 05:00 PM", "0.0kms", "Vadodara Jn", "BRC", "Scheduled Arrival: 09:06 PM",
                "Scheduled Departure: 09:16 PM", "392.0kms", "10m", "New Delhi", "Scheduled Arrival: 08:32 AM")));
        // Stations passed without a stop are left out of the schedule list.
        assertFalse(texts.contains("Godhra Jn")); // passed through without a stop

        click(schedule, "Vadodara Jn");
        Intent station = started(schedule, StationActivity.class);
        assertEquals("BRC", station.getStringExtra("StationCode"));
        assertEquals("Vadodara Jn", station.getStringExtra("StationName"));

        // Back from another fragment on the back stack, the rebuilt view shows the stops again.
        rebuildView((ScheduleActivity) schedule);
        waitFor(schedule, "Vadodara Jn");
    }

    // ---- recent and favourite trains

    @Test
    public void leavingFavouritesBeforeTheirReloadAnswersDropsTheAnswer() throws Exception {
        Activity favourites = start(intent(FavTrainActivity.class));
        waitFor(favourites, "Nothing here yet!");
        // The tap starts search and also reloads the favourites on another thread, so the answer
        // may come after the screen is gone.
        click(favourites, "Search train"); // also reloads the favourites off the main thread
        // The screen is destroyed before the reload answers. The loop then lets the answer arrive,
        // and the test passes if handling it throws nothing.
        screens.pop().pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void recentAndFavouriteTrainsListTheStoredTrainsAndOfferDates() throws Exception {
        Activity favourites = start(intent(FavTrainActivity.class));
        waitFor(favourites, "Nothing here yet!");
        click(favourites, "Search train");
        started(favourites, TrainSearchActivity.class);

        Activity results = start(intent(TrainSearchResultActivity.class)
                .putExtra("TrainSearchText", "1200"));
        waitFor(results, "12009");
        click(results, "12002");
        // A short pause gives the two opened trains different timestamps, so the order of the
        // recent list is determined.
        Thread.sleep(5);
        click(results, "12009");

        Activity recent = start(intent(RecentTrainActivity.class));
        waitFor(recent, "12002");
        List<String> texts = texts(recent);
        assertTrue(texts.contains("Recent trains"));
        // The recent list puts the last opened train first.
        assertTrue(texts.indexOf("12009") < texts.indexOf("12002")); // the last opened first
        List<String> days = lastThreeDays();
        choose(recent, "12002", days.get(2));
        Intent running = started(recent, TrainRunningActivity.class);
        assertEquals("12002", running.getStringExtra("TrainNo"));
        assertEquals(days.get(2), running.getStringExtra("RunningDate"));

        // Saving the parcel from the running intent puts 12002 into favourites without going
        // through the running screen.
        TrainStore.getInstance().saveFavTrain(TrainParcel.toITLFavTrain(
                (TrainParcel) running.getParcelableExtra("Train")));
        favourites = start(intent(FavTrainActivity.class));
        waitFor(favourites, "12002");
        assertTrue(texts(favourites).contains("New Delhi - Rani Kamlapati Shatabdi Express"));
        choose(favourites, "12002", "View schedule");
        Intent schedule = started(favourites, ScheduleActivity.class);
        assertEquals("12002", schedule.getStringExtra("TrainNo"));
    }

    // ---- helpers

    private static void setClock(int day, int hour) {
        // Minutes and seconds are zero, so the server sees the exact hour in India on the given
        // day.
        server.setClock(Clock.fixed(ZonedDateTime.of(2026, 12, day, hour, 0, 0, 0, IST).toInstant(), IST));
    }

    /** Today, yesterday and the day before as yyyy-MM-dd, the way the date choosers label them. */
    private static List<String> lastThreeDays() {
        // Uses the device's default zone, as the screens do when they label dates.
        LocalDate today = LocalDate.now();
        return Arrays.asList(today.toString(), today.minusDays(1).toString(), today.minusDays(2).toString());
    }

    private Activity between(String from, String fromName, String to, String toName) throws Exception {
        TrainSearchActivity home = start(intent(TrainSearchActivity.class));
        // Only the names and codes matter to the search, so the coordinates are zero.
        TrainSearchResultActivity.launchFromStations(home, new StationCompact(fromName, from, 0.0, 0.0),
                new StationCompact(toName, to, 0.0, 0.0));
        return start(started(home, TrainSearchResultActivity.class));
    }

    private static Intent running(String number, String name, String date) {
        TrainParcel train = new TrainParcel();
        // The running screen reads the number and the name from this parcel, next to the TrainNo
        // and RunningDate extras.
        train.setTrainNumber(number);
        train.setTrainName(name);
        return intent(TrainRunningActivity.class).putExtra("TrainNo", number)
                .putExtra("RunningDate", date).putExtra("Train", train);
    }

    /**
     * The name is left empty because only the panel heading and message are checked.
     */
    private Activity panel(String number, String date, String heading, String message) throws Exception {
        Activity activity = start(running(number, "", date));
        waitFor(activity, heading);
        if (message != null) {
            assertTrue(texts(activity).toString(), texts(activity).contains(message));
        }
        return activity;
    }

    /** Taps the train in a recent or favourite list, picks the choice and confirms it. */
    private static void choose(Activity list, String train, String choice) {
        click(list, train);
        click(dialog(), choice);
        click(dialog(), "Choose");
    }

    /** The cache entry as stored (App gives CacheManager the prefix "CacheKey"), once it is written. */
    private static JsonObject cached(final String key) throws Exception {
        final List<JsonObject> entries = new ArrayList<>();
        // Reservoir reports a failure while the entry is not written yet. onFailure asks again, so
        // the loop ends once the entry exists.
        Reservoir.getAsync("CacheKey_" + key, JsonObject.class, new ReservoirGetCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject entry) {
                entries.add(entry);
            }

            @Override
            public void onFailure(Exception e) {
                Reservoir.getAsync("CacheKey_" + key, JsonObject.class, this);
            }
        });
        // The callback runs asynchronously, so the looper is idled until the entry has arrived.
        idleUntil(() -> !entries.isEmpty());
        return entries.get(0);
    }

    /**
     * Starts the activity over the current one, as on a phone: the current one stops, and the new
     * one gets its window before it resumes, so that an answer arriving in between finds its
     * fragment visible.
     */
    private <T extends Activity> T start(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            // Only the top screen runs: the one below is paused and stopped, as when a new
            // activity covers it.
            screens.peek().pause().stop();
        }
        // The class comes from the intent's component, so every intent passed here must name an
        // explicit activity.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        // The window is made visible before resume, so an answer that arrives in between finds the
        // fragment shown.
        screens.push(screen.create().start().postCreate(null).visible().resume());
        return screen.get();
    }

    /** Leaves the current activity for the one below it. */
    private void back() {
        screens.pop().pause().stop().destroy();
        // The screen below restarts and resumes, so it refreshes as after returning on a phone.
        screens.peek().restart().resume();
    }

    /** The intent the activity started last, which must open the given screen. */
    private static Intent started(Activity activity, Class<? extends Activity> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails when the last started intent opens another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(App.getInstance(), type);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // Idling lets queued menu updates run before the item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(id);
    }

    private static void waitFor(final Activity activity, final String text) throws Exception {
        idleUntil(() -> texts(activity).contains(text));
    }

    /** Clicks the view that shows the text, or the nearest clickable view around it. */
    private static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        View view = null;
        for (TextView shown : shown(root)) {
            // Keeps the first match in layout order; later views with the same text are ignored.
            view = view == null && shown.getText().toString().equals(text) ? shown : view;
        }
        // On failure the message is the text that was not found.
        assertNotNull(text, view);
        // A row's text is seldom clickable itself, so the tap climbs to the nearest clickable
        // parent, such as the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shown(root)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void layout(View root, int height) {
        // The width is always 1080 px, and only the height varies between the short and the
        // phone-sized layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        // Idling after the layout lets posted work, such as adapters binding rows, run before
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out at phone size until its lists have filled in; its visible texts in order. */
    private static List<TextView> shown(View root) {
        List<TextView> shown = new ArrayList<>();
        int count;
        // Each pass can bind more rows, so layout and collection repeat until two passes find the
        // same count. An empty window ends after one pass.
        do {
            count = shown.size();
            layout(root, 1920);
            shown.clear();
            collect(root, shown);
        } while (shown.size() != count);
        return shown;
    }

    private static void collect(View view, List<TextView> out) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so placeholders do not shift the indexes the tests compare.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        // Children are visited depth first, in child order, which gives the texts in screen order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
