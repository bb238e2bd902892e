/*
 * Robolectric tests that drive the sign-up screen, the home train search, the navigation drawer,
 * feedback sending and the update prompt through real activities, then check which activities and
 * services were started, what was stored and which dialogs appeared. The helpers share one
 * pattern: a tap is followed by running the main looper, and started intents are popped from the
 * shadow one at a time, so each assertion sees the next one in order. pickStation runs a station
 * picker from the intent home started and returns its result, which the test hands back to home
 * with receiveResult. Process-wide statics (the click flag, the UserPrefs and AppRate singletons)
 * are reset by reflection so one test's state cannot leak into the next.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.fcm.RegistrationIntentService;
import com.fensazo.indiantrainlocator.services.SignUpIntentService;
import com.fensazo.indiantrainlocator.ui.activities.AboutActivity;
import com.fensazo.indiantrainlocator.ui.activities.FeedbackActivity;
import com.fensazo.indiantrainlocator.ui.activities.PNRActivity;
import com.fensazo.indiantrainlocator.ui.activities.SignUpActivity;
import com.fensazo.indiantrainlocator.ui.activities.StationSearchActivity;
import com.fensazo.indiantrainlocator.ui.activities.StationSearchResultActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainSearchActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainSearchResultActivity;
import com.fensazo.indiantrainlocator.ui.food.FoodOrderActivity;
import com.fensazo.indiantrainlocator.util.PreferenceStore;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;
import hotchemi.android.rate.AppRate;

public class SignUpHomeDrawerTest extends AppTestCase {

    /** ButterKnife ignores clicks until the main looper has run once; a test that ends right after a click leaves that on. */
    @Before
    public void enableClicks() throws Exception {
        // The flag is a private static, so it outlives a single test and can only be reached by
        // reflection; resetting it before every test keeps a first click from being swallowed.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * idleFor advances the looper clock and runs everything posted within that span, so idle(2)
     * lets a post delayed by up to two seconds run.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A tap, then the main looper runs, as between a user's taps (ButterKnife takes one click per frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // following start or null; the null case makes a class-name assertion fail cleanly instead
        // of throwing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signUpWithChosenAccountStoresUserAndOpensHome() throws Exception {
        App app = App.getInstance();
        AccountManager accounts = AccountManager.get(app);
        // Of the four accounts, the picker is expected to list only the two of type com.google,
        // and an email that also appears under another type is still listed once.
        shadowOf(accounts).addAccount(new Account("asha@example.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("Asha Rao", "com.whatsapp"));
        shadowOf(accounts).addAccount(new Account("asha@example.com", "com.example.mail"));
        shadowOf(accounts).addAccount(new Account("ravi@example.org", "com.google"));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // With no email chosen, the sign-up button only sets an error on the field and starts no
        // service.
        click(signUp, R.id.butSignUp);
        assertEquals("Please select your email", ((EditText) signUp.findViewById(R.id.email)).getError().toString());
        assertNull(shadowOf(app).getNextStartedService());

        click(signUp, R.id.email);
        // Tapping the email field opens the account picker, which is the newest dialog at this
        // point.
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[asha@example.com, ravi@example.org]", picker.getItems().toString());
        // Position 1 is the second item, which by the order asserted above is the address the
        // field should then show.
        picker.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("ravi@example.org", ((EditText) signUp.findViewById(R.id.email)).getText().toString());

        click(signUp, R.id.butSignUp);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SignUpIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("ravi@example.org", UserPrefs.getInstance(app).getEmail());
        // Runs the captured service intent directly: create, then a start command with no flags
        // and start id 1.
        Robolectric.buildIntentService(SignUpIntentService.class, service).create().startCommand(0, 1);
        // Sign-up completion is polled for through the stored success flag rather than assumed
        // after one idle.
        idleUntil(() -> PreferenceStore.isSignUpSuccess(app));
        assertFalse(UserPrefs.getInstance(app).getUserId().isEmpty());
        // Clearing the static instance forces the next getInstance to build a fresh UserPrefs, so
        // the checks below prove the user id and verified flag were persisted, not only cached in
        // memory.
        Field prefs = UserPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        assertFalse(UserPrefs.getInstance(app).getUserId().isEmpty());
        assertTrue("a fresh start still finds the email verified", UserPrefs.getInstance(app).isEmailVerified());

        // The sign-up screen moves on to home only after a delay, so the clock is advanced before
        // reading the started activity.
        idle(2);
        assertEquals(TrainSearchActivity.class.getName(), startedClass(signUp));
    }

    /** The row of the list that shows the station code, or null. */
    private static View row(RecyclerView list, String code) {
        // Robolectric creates no row views until the list is measured and laid out; the 1080 by
        // 5000 bounds give room for many rows, and only rows laid out inside them are scanned.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Each row is expected to hold a TextView with the station_code id; the match is on
            // the exact code text.
            if (code.equals(((TextView) item.findViewById(R.id.station_code)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    /** Types into a picker started from home and picks the station once it is the only one listed. */
    private static Intent pickStation(Intent pickerIntent, String typed, String code) throws Exception {
        StationSearchResultActivity picker = Robolectric.buildActivity(StationSearchResultActivity.class, pickerIntent).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.station_list);
        ((EditText) picker.findViewById(R.id.search_view)).setText(typed);
        // Filtering happens after typing, so the test waits until the wanted row exists and the
        // list has narrowed to one item, which makes the click unambiguous.
        idleUntil(() -> row(list, code) != null && list.getAdapter().getItemCount() == 1);
        row(list, code).performClick();
        // Picking a row must finish the picker with RESULT_OK and a result intent carrying the
        // station data that home reads.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void homeSearchesByTextAndBetweenPickedStations() throws Exception {
        TrainSearchActivity home = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        // A positive height shows the train search card is laid out and showing when home opens.
        assertTrue(home.findViewById(R.id.search_train_card).getHeight() > 0);
        // With the search text empty, the search button starts nothing.
        click(home, R.id.butSearch);
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) home.findViewById(R.id.txtSearch)).setText("rajdhani");
        click(home, R.id.butSearch);
        Intent results = shadowOf(home).getNextStartedActivity();
        assertEquals(TrainSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("rajdhani", results.getStringExtra("TrainSearchText"));

        // The menu action switches home to the between-stations card.
        shadowOf(home).clickMenuItem(R.id.action_switch_search);
        assertEquals(View.VISIBLE, home.findViewById(R.id.between_station_card).getVisibility());
        click(home, R.id.source_station);
        Intent picker = shadowOf(home).getNextStartedActivity();
        Intent bhopal = pickStation(picker, "bhopal", "BPL");
        // The latitude is compared with a tolerance of 1e-4, so any value within 23.2670 to
        // 23.2672 passes.
        assertEquals(23.2671, bhopal.getDoubleExtra("StationLat", 0), 1e-4);
        // The result is delivered against the same request intent, so home can match it to the
        // source field's request.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, bhopal);
        click(home, R.id.destination_station);
        picker = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, pickStation(picker, "NDLS", "NDLS"));
        // Before the swap the source is Bhopal and the destination New Delhi; after it the source
        // shows New Delhi, so the search below sends NDLS as from and BPL as to.
        click(home, R.id.swap_station_img_but);
        assertEquals("New Delhi", ((EditText) home.findViewById(R.id.source_station)).getText().toString());
        click(home, R.id.butSearch);
        results = shadowOf(home).getNextStartedActivity();
        assertEquals("NDLS", results.getStringExtra("FromStationCode"));
        assertEquals("BPL", results.getStringExtra("ToStationCode"));

        // The picker now starts from the two stations picked, not the whole database.
        click(home, R.id.source_station);
        StationSearchResultActivity picker2 = Robolectric.buildActivity(StationSearchResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView recent = (RecyclerView) picker2.findViewById(R.id.station_list);
        idleUntil(() -> row(recent, "NDLS") != null);
        // Exactly two items confirms the list holds only the stations picked, not the full station
        // set.
        assertEquals(2, recent.getAdapter().getItemCount());
        assertNotNull(row(recent, "BPL"));

        shadowOf(home).clickMenuItem(R.id.action_recent_trains);
        // These activities are compared by class name string because the test does not reference
        // their classes.
        assertEquals("com.fensazo.indiantrainlocator.ui.activities.RecentTrainActivity", startedClass(home));
        shadowOf(home).clickMenuItem(R.id.action_fav_trains);
        assertEquals("com.fensazo.indiantrainlocator.ui.activities.FavTrainActivity", startedClass(home));
    }

    @Test
    public void homeAfterARotationOrARebuiltViewOffersTheTrainSearchWithNoStations() throws Exception {
        // recreate destroys the activity and builds a new one, as a rotation does, so the instance
        // must be fetched again from the controller afterwards.
        ActivityController<TrainSearchActivity> controller = Robolectric.buildActivity(TrainSearchActivity.class).setup();
        // Rotated before any station is picked, a blank search starts nothing.
        controller.recreate();
        TrainSearchActivity home = controller.get();
        click(home, R.id.butSearch);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Back from another fragment on the back stack, the rebuilt view shows the train search card.
        rebuildView(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_train_card).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.between_station_card).getVisibility());
    }

    @Test
    public void skipOpensHomeAndALaterStartWithAUserIdRetriesAFailedSignUp() throws Exception {
        App app = App.getInstance();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Skipping starts no sign-up service, opens home after the two-second delay and records
        // that the sign-up screen was shown.
        click(signUp, R.id.skipLogin);
        assertNull(shadowOf(app).getNextStartedService());
        idle(2);
        assertEquals(TrainSearchActivity.class.getName(), startedClass(signUp));
        assertTrue(PreferenceStore.isSignUpShown(app));

        // A stored user id without the success flag makes a new sign-up screen start the sign-up
        // service on creation, retrying the earlier attempt.
        UserPrefs.getInstance(app).setUserId("u-7");
        signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertEquals(SignUpIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idle(2);
        assertEquals(TrainSearchActivity.class.getName(), startedClass(signUp));

        // Once sign-up has succeeded, a new sign-up screen starts no service.
        PreferenceStore.setSignUpSuccess(app, true);
        Robolectric.buildActivity(SignUpActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        App app = App.getInstance();
        TrainSearchActivity home = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // With no user id stored, the food orders entry is hidden; a new activity is built after
        // the id is set because visibility is checked when a screen is created.
        assertFalse(drawer.findItem(R.id.navdrawer_item_food_orders).isVisible());
        // items and screens are parallel arrays: the drawer entry at index i must open the screen
        // at index i, so both must keep the same length and order.
        int[] items = {R.id.navdrawer_item_train, R.id.navdrawer_item_pnr, R.id.navdrawer_item_station,
                R.id.navdrawer_item_send_feedback, R.id.navdrawer_item_about};
        Class<?>[] screens = {TrainSearchActivity.class, PNRActivity.class, StationSearchActivity.class,
                FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every drawer screen is opened with FLAG_ACTIVITY_CLEAR_TOP, so returning to an
            // existing screen drops the ones above it.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        drawer.performIdentifierAction(R.id.navdrawer_item_rate_app, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.fensazo.indiantrainlocator", rate.getDataString());
        // With the share target's package not installed, the entry only shows a toast and starts
        // nothing.
        drawer.performIdentifierAction(R.id.navdrawer_item_share_whatsapp, 0);
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        UserPrefs.getInstance(app).setUserId("u-7");
        PNRActivity pnr = Robolectric.buildActivity(PNRActivity.class).setup().get();
        drawer = ((NavigationView) pnr.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.navdrawer_item_food_orders).isVisible());
        drawer.performIdentifierAction(R.id.navdrawer_item_food_orders, 0);
        assertEquals(FoodOrderActivity.class.getName(), startedClass(pnr));
    }

    @Test
    public void shareThroughWhatsappSendsTheWrittenImageAsAFileUri() throws Exception {
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a PackageInfo under that name makes the package manager report the share
        // target as installed.
        shadowOf(App.getInstance().getPackageManager()).installPackage(whatsapp);
        TrainSearchActivity home = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.navdrawer_item_share_whatsapp, 0);
        // The started activity is a wrapper whose EXTRA_INTENT carries the actual share intent.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        android.net.Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", image.getScheme());
        // A non-empty file at the URI's path shows the image was written before the share was
        // sent.
        assertTrue(new java.io.File(image.getPath()).length() > 0);
    }

    @Test
    public void drawerScreensRegisterThePushTokenFetchRemoteConfigAndPromptForARating() throws Exception {
        App app = App.getInstance();
        // The rating library keeps the first context it is given for the process; each test has a new App.
        Field rate = AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        rate.set(null, null);
        // Seeds the rating library's stored counters: an install date 4 days back (4 × 24 × 3600 ×
        // 1000 = 345,600,000 ms) and 3 launches, so the prompt appears on the second screen launch
        // below but not the first.
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
                .putInt("android_rate_launch_times", 3).apply();
        // Setting this property is expected to surface as the remote value after a fetch; the
        // finally block clears it so no other test sees it.
        System.setProperty("firebase.remoteconfig.is_station_food_enabled", "true");
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            Intent registration = shadowOf(app).getNextStartedService();
            assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
            idle(1);
            assertTrue(app.getRemoteConfig().getBoolean("is_station_food_enabled"));
            // No rating dialog yet on this first launch.
            assertNull(ShadowDialog.getLatestDialog());

            // Once the registration service has recorded that the token was sent, a later screen
            // launch starts no registration service.
            Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
            idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
            System.clearProperty("firebase.remoteconfig.is_station_food_enabled");
            Robolectric.buildActivity(AboutActivity.class).setup();
            assertNull(shadowOf(app).getNextStartedService());
            idle(1);
            // With the property cleared, the next fetch reports the flag as false.
            assertFalse(app.getRemoteConfig().getBoolean("is_station_food_enabled"));
            assertEquals(app.getString(R.string.rate_dialog_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            System.clearProperty("firebase.remoteconfig.is_station_food_enabled");
            rate.set(null, null);
        }
    }

    @Test
    public void feedbackReachesTheServerAndReturnsHome() throws Exception {
        App app = App.getInstance();
        UserPrefs prefs = UserPrefs.getInstance(app);
        prefs.setEmail("asha@example.com");
        prefs.setUserId("u-42");
        prefs.setUserName("Asha");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With an email already stored, the email field is hidden.
        assertEquals(View.GONE, feedback.findViewById(R.id.email).getVisibility());
        ((EditText) feedback.findViewById(R.id.message)).setText("The Rajdhani was on time");
        click(feedback, R.id.butSendFeedback);
        // Sending is asynchronous, so the test waits until an activity start is pending instead of
        // idling a fixed time.
        idleUntil(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        Intent home = shadowOf(feedback).getNextStartedActivity();
        assertEquals(TrainSearchActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The newest recorded feedback body is taken as the one this test just sent.
        JsonObject sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals("The Rajdhani was on time", sent.get("message").getAsString());
        assertEquals("asha@example.com", sent.get("user_email").getAsString());
        assertEquals("u-42", sent.get("user_id").getAsString());
        assertEquals("Asha", sent.get("user_name").getAsString());
        assertEquals("Android", sent.get("platform").getAsString());
        assertEquals(Build.VERSION.RELEASE, sent.get("platform_version").getAsString());
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, sent.get("device_name").getAsString());
        assertEquals("6.13", sent.get("app_version").getAsString());
    }

    @Test
    public void feedbackWithoutAStoredEmailSignsUpTheChosenAccountAndAFailureStays() throws Exception {
        App app = App.getInstance();
        shadowOf(AccountManager.get(app)).addAccount(new Account("ravi@example.org", "com.google"));
        // The named adapter is replaced with one that cannot reach the server, and the feedback
        // count is taken first so the end can show nothing new arrived.
        setAdapter("itlgoAdapter", unreachable());
        int sent = server.feedback().size();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Services started during setup are cleared so later checks see only those caused by the
        // taps.
        shadowOf(app).clearStartedServices();
        Spinner email = (Spinner) feedback.findViewById(R.id.email);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("ravi@example.org", email.getSelectedItem());

        ((EditText) feedback.findViewById(R.id.message)).setText("   ");
        click(feedback, R.id.butSendFeedback);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedService());

        ((EditText) feedback.findViewById(R.id.message)).setText("Where is my train?");
        click(feedback, R.id.butSendFeedback);
        // Without a stored email, sending stores the address chosen in the spinner and starts
        // sign-up for it.
        assertEquals(SignUpIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("ravi@example.org", UserPrefs.getInstance(app).getEmail());
        String error = app.getString(R.string.error_sending_feedback);
        // The error is searched for anywhere in the window's view tree, since the test does not
        // rely on which view shows it.
        idleUntil(() -> findText(feedback.getWindow().getDecorView(), error));
        // After the failure the progress dialog is dismissed, the screen stays open and no
        // feedback reached the server.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertEquals(sent, server.feedback().size());
    }

    @Test
    public void feedbackAnsweredWhileTheScreenIsPausedLeavesNoProgressDialogOnReturn() throws Exception {
        UserPrefs.getInstance(App.getInstance()).setEmail("asha@example.com");
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = controller.get();
        ((EditText) feedback.findViewById(R.id.message)).setText("The Rajdhani was on time");
        // performClick is used without idling, so the progress dialog is checked while the request
        // is still pending.
        feedback.findViewById(R.id.butSendFeedback).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The response arrives while the screen is paused and dismisses the dialog; resuming must
        // not bring it back.
        controller.pause();
        idleUntil(() -> !progress.isShowing());
        controller.resume();
        assertFalse(progress.isShowing());
    }

    private static boolean findText(View view, String text) {
        // Depth-first search: a TextView matches only on exact text, and a ViewGroup matches if
        // any descendant does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void updateDialogShowsOnlyForANewerServerVersionAtMostHourly() throws Exception {
        App app = App.getInstance();
        SharedPreferences updater = app.getSharedPreferences("appupdater", 0);
        Robolectric.buildActivity(TrainSearchActivity.class).setup();
        // The first home start records the time of the check; no dialog follows, since the server
        // version is not newer.
        idleUntil(() -> updater.contains("date_updatelastchecked"));
        assertNull(ShadowDialog.getLatestDialog());

        // Lowering the installed versionCode to 612 makes the server version newer, but a check
        // within the last hour is skipped, so still no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 612;
        Robolectric.buildActivity(TrainSearchActivity.class).setup();
        idle(1);
        assertNull(ShadowDialog.getLatestDialog());

        // Back-dating the last check by 61 minutes (3,660,000 ms) puts it past the hour, so the
        // next home start checks again and shows the update dialog.
        updater.edit().putLong("date_updatelastchecked", System.currentTimeMillis() - 61 * 60 * 1000L).apply();
        TrainSearchActivity home = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.appupdater_dialog_title), dialog.getTitleView().getText().toString());
        // The positive action opens the app's market details URI.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.fensazo.indiantrainlocator", store.getDataString());
    }
}
