/*
 * Gives every test class a common base: one BackendServer for the process, started lazily and
 * pointed at by the app before each class, and a Picasso whose downloads always fail. After each
 * test it resets the event bus, click debouncing, the server's clock and the app's singletons
 * through reflection. Subclasses drive screens with rebuildView, idle and idleUntil. They swap the
 * App's Retrofit adapters with setAdapter and unreachable, and put the returned adapter back when
 * the backend is needed again.
 */
package com.fensazo.indiantrainlocator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.fensazo.indiantrainlocator.controllers.CacheManager;
import com.fensazo.indiantrainlocator.controllers.FoodController;
import com.fensazo.indiantrainlocator.controllers.PnrController;
import com.fensazo.indiantrainlocator.controllers.TrainController;
import com.fensazo.indiantrainlocator.controllers.UserController;
import com.fensazo.indiantrainlocator.db.AlarmStore;
import com.fensazo.indiantrainlocator.db.DatabaseHolder;
import com.fensazo.indiantrainlocator.db.PnrStore;
import com.fensazo.indiantrainlocator.db.StationStore;
import com.fensazo.indiantrainlocator.db.TrainStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.backend.BackendServer;

/**
 * Base of the tests: the app runs under Robolectric against the stand-in backend, started once on
 * a free loopback port before the first App is created. The app's process-wide singletons are
 * dropped after each test, since every test gets a new App with new files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static so it outlives each test class; it is null only until the first startBackend call.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            // Port 0 lets the server take a free port; the null check starts it once per loaded
            // copy of this class, and later classes reuse it.
            server = BackendServer.start(0);
        }
        // Each Robolectric sandbox (one per graphics mode, say) has its own server: point the
        // app's endpoints at this one.
        server.useForApp();
    }

    /**
     * Images (the station map) are not fetched from outside: Picasso's downloader fails.
     */
    @Before
    public void keepImagesLocal() throws Exception {
        // Picasso keeps its shared instance in the private static field singleton; overwriting it
        // means later lookups get this instance with the failing downloader.
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new com.squareup.picasso.Picasso.Builder(App.getInstance())
                .downloader(new com.squareup.picasso.Downloader() {
                    @Override
                    public Response load(android.net.Uri uri, int networkPolicy) throws java.io.IOException {
                        // Every load fails with an IOException, so image requests take Picasso's
                        // error path instead of reaching the network.
                        throw new java.io.IOException("no outside network: " + uri);
                    }

                    @Override
                    public void shutdown() {
                    }
                }).build());
    }

    /**
     * Also empties the process-wide event bus of the screens a test left open, turns
     * ButterKnife's click debouncing back on (its re-enabling runnable dies with the test's
     * looper) and gives the stand-in backend the real clock back.
     */
    @After
    public void dropSingletons() throws Exception {
        // Otto's Bus keeps its registrations in these two maps; clearing them drops the
        // subscribers and producers of screens that were never unregistered, which would otherwise
        // receive the next test's events.
        for (String name : new String[]{"handlersByType", "producersByType"}) {
            java.lang.reflect.Field field = com.squareup.otto.Bus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((java.util.Map<?, ?>) field.get(com.fensazo.indiantrainlocator.util.BusProvider.getBus())).clear();
        }
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is static, so if a test's last click left it false it would swallow the first
        // click of the next test.
        enabled.set(null, true);
        // Tests may set a fixed clock on the server; this puts back the system clock in the
        // Asia/Kolkata zone.
        server.setClock(java.time.Clock.system(java.time.ZoneId.of("Asia/Kolkata")));
        for (Class<?> type : new Class<?>[]{DatabaseHolder.class, PnrStore.class, TrainStore.class,
                StationStore.class, AlarmStore.class, UserPrefs.class, CacheManager.class,
                TrainController.class, PnrController.class, FoodController.class, UserController.class}) {
            // Each listed class must declare a static field named instance, or getDeclaredField
            // throws and the teardown fails; nulling it keeps the next test from reusing an object
            // tied to this test's App.
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Puts another adapter in the App field of that name (livestatus, pnr or go host); returns
     * the one it had.
     */
    protected static retrofit.RestAdapter setAdapter(String name, retrofit.RestAdapter adapter) throws Exception {
        // The field is looked up by name on App, so a wrong name throws NoSuchFieldException; both
        // the read and the write act on the current App instance.
        java.lang.reflect.Field field = App.class.getDeclaredField(name);
        field.setAccessible(true);
        retrofit.RestAdapter old = (retrofit.RestAdapter) field.get(App.getInstance());
        field.set(App.getInstance(), adapter);
        return old;
    }

    /**
     * An adapter whose host can't be reached: a closed loopback port.
     */
    protected static retrofit.RestAdapter unreachable() {
        // Port 1 on loopback has no listener in the usual case, so calls fail at once with a
        // connection error rather than waiting on a timeout.
        return new retrofit.RestAdapter.Builder().setEndpoint("http://127.0.0.1:1/").build();
    }

    /**
     * Puts a blank fragment over the screen's root container on the back stack and pops it, so
     * the fragment below loses its view and builds it again, as on a return from the back stack.
     */
    protected static void rebuildView(AppCompatActivity activity) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().replace(R.id.root_container, new Fragment()).addToBackStack(null).commit();
        // Runs the replace now so that the pop has a back stack entry to undo.
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
    }

    /** Lets a tenth of a second of the main looper's time pass. */
    protected static void idle() {
        // Advances the looper's clock by 100 ms and runs whatever falls due, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall time because background threads answer in real time, not in
        // looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Checked before each pass, so a condition that holds at entry never fails; a false
            // one fails with this message once ten seconds have gone by.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives worker threads time to post their results to the main looper.
            Thread.sleep(10);
        }
    }
}
