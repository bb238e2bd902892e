package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;
import com.fensazo.indiantrainlocator.fcm.MyFirebaseInstanceIDService;
import com.fensazo.indiantrainlocator.fcm.MyFirebaseMessagingService;
import com.fensazo.indiantrainlocator.fcm.RegistrationIntentService;
import com.fensazo.indiantrainlocator.geofencing.GeofenceActivity;
import com.fensazo.indiantrainlocator.geofencing.GeofenceTransitionsIntentService;
import com.fensazo.indiantrainlocator.geofencing.LocationPingService;
import com.fensazo.indiantrainlocator.geofencing.RemindActivity;
import com.fensazo.indiantrainlocator.services.StopGeofenceService;
import com.fensazo.indiantrainlocator.ui.activities.StationActivity;
import com.fensazo.indiantrainlocator.ui.activities.TrainSearchActivity;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

public class AlarmPushJobsTest extends AppTestCase {

    private static final double BPL_LAT = 23.2671, BPL_LNG = 77.4131;

    private static Application app() {
        return App.getInstance();
    }

    private static Intent stationIntent(Class<?> screen, String code, String name, double lat, double lng) {
        return new Intent(app(), screen).putExtra("StationCode", code).putExtra("StationName", name)
                .putExtra("StationLat", lat).putExtra("StationLng", lng);
    }

    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A fix the given number of kilometres north of Bhopal Jn. */
    private static Location nearBhopal(double km) {
        return at(BPL_LAT + km / 111.2, BPL_LNG);
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The next service the app started of the given class; others started meanwhile are skipped. */
    private static Intent nextStarted(Class<?> service) {
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        }
        return null;
    }

    /** Runs a started IntentService on this thread, as its worker would. */
    private static void run(Class<? extends IntentService> type, Intent intent) throws Exception {
        IntentService service = Robolectric.buildIntentService(type, intent).create().get();
        Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the alarm screen and waits until it shows the stored state. */
    private static GeofenceActivity openAlarmScreen(Intent intent) throws Exception {
        GeofenceActivity screen = Robolectric.buildActivity(GeofenceActivity.class, intent).setup().get();
        idleUntil(() -> screen.findViewById(R.id.add_alarm).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.remove_alarm).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Sets an alarm with the screen's default bars, as a user does. */
    private static void setAlarm(String code, String name, double lat, double lng) throws Exception {
        GeofenceActivity screen = openAlarmScreen(stationIntent(GeofenceActivity.class, code, name, lat, lng));
        screen.findViewById(R.id.add_alarm).performClick();
        idleUntil(() -> screen.isFinishing() && AlarmStore.getInstance().findAlarm(code) != null);
    }

    @Test
    public void stationCardOpensTheAlarmScreenWhoseAddSetsTheAlarm() throws Exception {
        ActivityController<StationActivity> controller = Robolectric.buildActivity(StationActivity.class,
                stationIntent(StationActivity.class, "BPL", "Bhopal Jn", BPL_LAT, BPL_LNG)).setup();
        StationActivity station = controller.get();
        TextView card = (TextView) station.findViewById(R.id.station_alarm);
        idleUntil(() -> "Station alarm".contentEquals(card.getText()));
        station.findViewById(R.id.station_alarm_card_view).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = shadowOf(station).getNextStartedActivity();
        assertEquals(GeofenceActivity.class.getName(), next.getComponent().getClassName());

        GeofenceActivity screen = openAlarmScreen(next);
        assertEquals(View.GONE, screen.findViewById(R.id.remove_alarm).getVisibility());
        ((SeekBar) screen.findViewById(R.id.seek_alarm_distance)).setProgress(5);
        ((SeekBar) screen.findViewById(R.id.seek_alarm_expiry)).setProgress(8);
        assertEquals("5km", ((TextView) screen.findViewById(R.id.distance)).getText().toString());
        assertEquals("8hr", ((TextView) screen.findViewById(R.id.expiry)).getText().toString());
        screen.findViewById(R.id.add_alarm).performClick();
        idleUntil(() -> screen.isFinishing() && "Station alarm set".equals(ShadowToast.getTextOfLatestToast()));

        ITLStationAlarm alarm = AlarmStore.getInstance().findAlarm("BPL");
        assertEquals("Bhopal Jn", alarm.getStationName());
        assertEquals(5000f, alarm.getDistance(), 0);
        assertEquals(8 * 3600000L, (long) alarm.getExpiry());
        assertTrue(alarm.isActive());
        ShadowAlarmManager.ScheduledAlarm ping = alarmManager().peekNextScheduledAlarm();
        assertEquals(5 * 60 * 1000L, ping.getIntervalMs());
        // The fence has the chosen radius: a fix 6 km away leaves it quiet, one 4 km away fires it.
        shadowOf(app()).clearStartedServices();
        LocationServices.GeofencingApi.reportLocation(app(), nearBhopal(6));
        assertNull(nextStarted(GeofenceTransitionsIntentService.class));
        LocationServices.GeofencingApi.reportLocation(app(), nearBhopal(4));
        assertNotNull(nextStarted(GeofenceTransitionsIntentService.class));

        controller.pause().resume();
        idleUntil(() -> "Alarm on".contentEquals(card.getText()));
    }

    @Test
    public void alarmScreenRemovesOnlyThisStationsAlarmAndNeedsAConnectedClient() throws Exception {
        setAlarm("BPL", "Bhopal Jn", BPL_LAT, BPL_LNG);
        setAlarm("NDLS", "New Delhi", 28.6423, 77.2197);
        ActivityController<GeofenceActivity> controller = Robolectric.buildActivity(GeofenceActivity.class,
                stationIntent(GeofenceActivity.class, "BPL", "Bhopal Jn", BPL_LAT, BPL_LNG)).setup();
        GeofenceActivity screen = controller.get();
        View remove = screen.findViewById(R.id.remove_alarm);
        idleUntil(() -> remove.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.add_alarm).getVisibility());

        // Stopping the screen disconnects its client; a click then only says so.
        controller.pause().stop();
        remove.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not connected to location services", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNotNull(AlarmStore.getInstance().findAlarm("BPL"));

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        remove.performClick();
        idleUntil(() -> screen.isFinishing() && "Station alarm removed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AlarmStore.getInstance().findAlarm("BPL"));
        assertNotNull(AlarmStore.getInstance().findAlarm("NDLS"));
        shadowOf(app()).clearStartedServices();
        LocationServices.GeofencingApi.reportLocation(app(), nearBhopal(1));
        assertNull(nextStarted(GeofenceTransitionsIntentService.class));
    }

    @Test
    public void pingFixInsideTheFenceRingsAndRemindScreenStopsTheAlarm() throws Exception {
        setAlarm("BPL", "Bhopal Jn", BPL_LAT, BPL_LNG);
        // The 5-minute ping: the receiver starts the ping service, which asks for one fix.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, nearBhopal(1));
        shadowOf(app()).clearStartedServices();
        alarmManager().fireAlarm(alarmManager().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<LocationPingService> ping = Robolectric.buildService(LocationPingService.class,
                nextStarted(LocationPingService.class)).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(ping.get()).isStoppedBySelf());

        // The fix is 1 km from the station, inside the 2 km fence: the transition service rings.
        run(GeofenceTransitionsIntentService.class, nextStarted(GeofenceTransitionsIntentService.class));
        Notification notification = shadowOf(notifications()).getNotification(12345);
        assertEquals("Reaching station: BPL", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Dismiss", notification.actions[0].title.toString());
        Intent dismiss = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(StopGeofenceService.class.getName(), dismiss.getComponent().getClassName());
        assertEquals("BPL", dismiss.getStringExtra("RequestId"));
        Intent remind = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());

        RemindActivity screen = Robolectric.buildActivity(RemindActivity.class, remind).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.station_name);
        idleUntil(() -> "Bhopal Jn, BPL".contentEquals(name.getText()));
        screen.findViewById(R.id.dismiss_alarm).performClick();
        assertTrue(screen.isFinishing());
        run(StopGeofenceService.class, nextStarted(StopGeofenceService.class));
        assertNull(AlarmStore.getInstance().findAlarm("BPL"));
        assertNull(shadowOf(notifications()).getNotification(12345));
        assertNull(alarmManager().peekNextScheduledAlarm());
        LocationServices.GeofencingApi.reportLocation(app(), nearBhopal(9));
        LocationServices.GeofencingApi.reportLocation(app(), nearBhopal(1));
        assertNull(nextStarted(GeofenceTransitionsIntentService.class));
    }

    /** Stores an alarm created the given number of hours ago, lasting the given number of hours. */
    private static ITLStationAlarm alarm(long id, String code, boolean enabled, long hoursAgo, long hours) {
        long hour = 3600000L;
        return new ITLStationAlarm(id, code, code, BPL_LAT, BPL_LNG, hours * hour, 2000f,
                System.currentTimeMillis() - hoursAgo * hour, enabled);
    }

    @Test
    public void alarmIsActiveWhileEnabledAndUnexpiredAndOneRowIsKeptPerStation() {
        assertTrue(alarm(1, "A", true, 7, 8).isActive());
        assertFalse(alarm(2, "B", true, 9, 8).isActive());
        assertFalse(alarm(3, "C", false, 0, 8).isActive());

        AlarmStore store = AlarmStore.getInstance();
        store.saveAlarm(alarm(1, "BPL", true, 9, 8));
        store.saveAlarm(alarm(2, "NDLS", false, 0, 8));
        assertFalse(store.hasActiveAlarm());
        assertTrue(store.getActiveAlarms().isEmpty());
        // A second alarm for a station replaces the first, so the station still finds one.
        store.saveAlarm(alarm(3, "BPL", true, 0, 8));
        assertEquals(2, store.getAllAlarms().size());
        assertEquals(3L, (long) store.findAlarm("BPL").getId());
        assertTrue(store.hasActiveAlarm());
        assertEquals("BPL", store.getActiveAlarms().get(0).getStationCode());
        assertEquals(1, store.getActiveAlarms().size());
    }

    @Test
    public void fenceOfAnAlarmNoLongerActiveOrGoneStopsItInsteadOfRinging() throws Exception {
        setAlarm("BPL", "Bhopal Jn", BPL_LAT, BPL_LNG);
        setAlarm("RKMP", "Rani Kamlapati", 23.2215, 77.4396);
        // BPL's alarm has run out while its fence is still kept; RKMP's row is gone.
        AlarmStore.getInstance().saveAlarm(alarm(1, "BPL", true, 13, 12));
        AlarmStore.getInstance().deleteAlarmsByStation("RKMP");
        shadowOf(app()).clearStartedServices();
        for (Location fix : new Location[]{nearBhopal(1), at(23.2215, 77.4396)}) {
            LocationServices.GeofencingApi.reportLocation(app(), fix);
            run(GeofenceTransitionsIntentService.class, nextStarted(GeofenceTransitionsIntentService.class));
            assertEquals(0, shadowOf(notifications()).size());
            run(StopGeofenceService.class, nextStarted(StopGeofenceService.class));
        }
        assertTrue(AlarmStore.getInstance().getAllAlarms().isEmpty());
        assertNull(alarmManager().peekNextScheduledAlarm());
    }

    @Test
    public void pingsGoOnWhileAnyAlarmIsActive() throws Exception {
        setAlarm("BPL", "Bhopal Jn", BPL_LAT, BPL_LNG);
        setAlarm("NDLS", "New Delhi", 28.6423, 77.2197);
        ActivityController<StationActivity> controller = Robolectric.buildActivity(StationActivity.class,
                stationIntent(StationActivity.class, "BPL", "Bhopal Jn", BPL_LAT, BPL_LNG)).setup();
        TextView card = (TextView) controller.get().findViewById(R.id.station_alarm);
        idleUntil(() -> "Alarm on".contentEquals(card.getText()));
        controller.get().findViewById(R.id.station_alarm_card_view).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Station alarm", card.getText().toString());
        run(StopGeofenceService.class, nextStarted(StopGeofenceService.class));
        assertNull(AlarmStore.getInstance().findAlarm("BPL"));
        assertNotNull(AlarmStore.getInstance().findAlarm("NDLS"));
        ShadowAlarmManager.ScheduledAlarm pings = alarmManager().peekNextScheduledAlarm();
        assertNotNull(pings);

        // Once NDLS's alarm has run out, the next ping cancels the pings.
        AlarmStore.getInstance().saveAlarm(alarm(1, "NDLS", true, 13, 12));
        alarmManager().fireAlarm(pings);
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<LocationPingService> ping = Robolectric.buildService(LocationPingService.class,
                nextStarted(LocationPingService.class)).create().startCommand(0, 1);
        assertTrue(shadowOf(ping.get()).isStoppedBySelf());
        assertNull(alarmManager().peekNextScheduledAlarm());
    }

    @Test
    public void drawerScreenRegistersTheDeviceUntilSentAndTokenRefreshRegistersAgain() throws Exception {
        Robolectric.buildActivity(TrainSearchActivity.class).setup();
        run(RegistrationIntentService.class, nextStarted(RegistrationIntentService.class));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        String deviceId = prefs.getString("DEVICE_ID", "");
        assertFalse(deviceId.isEmpty());
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, server.devices().get(deviceId).get("device_token").getAsString());
        assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList("global", "android")));

        Robolectric.buildActivity(TrainSearchActivity.class).setup();
        assertNull(nextStarted(RegistrationIntentService.class));

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        run(RegistrationIntentService.class, nextStarted(RegistrationIntentService.class));
        // The kept id is sent again, so the server keeps the same device.
        assertEquals(deviceId, prefs.getString("DEVICE_ID", ""));
        assertEquals(token, server.devices().get(deviceId).get("device_token").getAsString());
    }

    @Test
    public void pushWithTitleAndBodyShowsANotificationOpeningItsAction() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender", null, "Rajdhani late", "Runs 2 h late", null));
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("Rajdhani late", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Runs 2 h late", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TrainSearchActivity.class.getName(),
                app().getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        service.onMessageReceived(new RemoteMessage("sender", null, "Food", "Order on board", "com.fensazo.schedule_food"));
        assertEquals("com.fensazo.schedule_food",
                shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent().getAction());

        notifications().cancelAll();
        service.onMessageReceived(new RemoteMessage("sender", null, "Title only", null, null));
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("k", "v"), null, null, null));
        assertEquals(0, shadowOf(notifications()).size());
    }
}
