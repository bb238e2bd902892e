/*
 * Sets up process-wide services when the Android process starts and keeps them reachable through a
 * static instance that the constructor assigns. onCreate sets the default font, plants a logging
 * tree that forwards warnings and errors to Firebase crash reporting, and builds one OkHttp client
 * with a 10 MiB disk cache and connect/read timeouts. It then wraps that client in three Retrofit
 * adapters, two of which stamp device and user headers on every request, and initialises the cache
 * manager and remote-config defaults. Analytics is created lazily on first use, and the user id
 * stored in UserPrefs feeds both the analytics user id and the request headers.
 */
package com.fensazo.indiantrainlocator;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.crash.FirebaseCrash;
import com.fensazo.indiantrainlocator.entities.Device;
import com.fensazo.indiantrainlocator.controllers.CacheManager;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.BusProvider;
import com.fensazo.indiantrainlocator.util.StringUtils;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
    /**
     * Assigned by the constructor, so getInstance returns the live Application once the platform
     * has created it, and null before that.
     */
    private static App instance;
    private OkHttpClient okHttpClient;
    /**
     * All three adapters stay null until onCreate has run, and their getters return whatever is
     * stored at call time.
     */
    private RestAdapter liveStatusAdapter,
            itlpnrAdapter,
            itlgoAdapter;

    private final Bus bus = BusProvider.getBus();
    private FirebaseRemoteConfig remoteConfig;
    private FirebaseAnalytics analytics;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting; with no
     * active network the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Developer mode is off here, which makes fetchRemoteConfig use its 3600-second cache expiry;
     * the feature flag reads false until a fetched value is activated.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        this.remoteConfig.setConfigSettings(configSettings);

        HashMap<String, Object> defaultConfig = new HashMap<>();
        // keep the station food feature disabled by default
        defaultConfig.put("is_station_food_enabled", false);
        this.remoteConfig.setDefaults(defaultConfig);
    }

    /**
     * Blank ids are skipped, so neither the analytics user id nor the "user_id" property is set to
     * an empty value.
     */
    public void setUserId(String userId) {
        if (!StringUtils.isBlank(userId)) {
            getAnalytics().setUserId(userId);
            setUserProperty("user_id", userId);
        }
    }

    public void logEvent(String eventName, Bundle params) {
        getAnalytics().logEvent(eventName, params);
    }

    public void setUserProperty(String propName, String propValue) {
        getAnalytics().setUserProperty(propName, propValue);
    }

    public RestAdapter getLiveStatusAdapter() {
        return liveStatusAdapter;
    }

    public RestAdapter getItlpnrAdapter() {
        return itlpnrAdapter;
    }

    public RestAdapter getItlgoAdapter() {
        return itlgoAdapter;
    }

    public Bus getBus() {
        return this.bus;
    }

    /**
     * Synchronized lazy creation, so concurrent first callers all receive the same analytics
     * reference.
     */
    public synchronized FirebaseAnalytics getAnalytics() {
        if (this.analytics == null) {
            this.analytics = FirebaseAnalytics.getInstance(this);
        }
        return this.analytics;
    }

    /**
     * Reloads the stored id after process start; when nothing is stored, UserPrefs yields an empty
     * string and setUserId does nothing.
     */
    public void restoreUserId() {
        String userId = UserPrefs.getInstance(this).getUserId();
        this.setUserId(userId);
    }

    /**
     * Depends on remoteConfig already being set, which onCreate does. Fetched values take effect
     * only after a successful fetch is activated; a failed fetch leaves the previous or default
     * values in place.
     */
    public void fetchRemoteConfig() {
        long cacheExpiration = 3600;
        if (this.remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        this.remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
            }
        });
    }

    /**
     * Creates and configures the instance on first access if onCreate has not done so yet.
     */
    public FirebaseRemoteConfig getRemoteConfig() {
        if (this.remoteConfig == null) {
            initRemoteConfig();
        }
        return this.remoteConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Custom fonts
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/proxima_nova_body_regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Verbose and debug calls go nowhere, so only info-level and higher logging reaches crash
        // reporting.
        Timber.plant(new CrashReportingTree());

        okHttpClient = new OkHttpClient();
        // If creating the cache throws, the timeout calls below are skipped as well and the client
        // keeps its default settings.
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes of response cache under the app cache directory.
            Cache cache = new Cache(new File(getCacheDir(), "http-cache"), 10 * 1024 * 1024);
            okHttpClient.setCache(cache);
            okHttpClient.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(20000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        // One OkClient is shared by all three adapters, so they share the same connection pool,
        // cache and timeouts.
        final OkClient client = new OkClient(okHttpClient);
        // Runs on every request of the two adapters that install it and reads the user id at
        // request time, so a later login shows up in X-UserId without rebuilding the adapters.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("X-DeviceName", AppUtils.getDeviceName(getApplicationContext()));
                requestFacade.addHeader("X-DeviceType", Device.DeviceType.ANDROID.toString());
                requestFacade.addHeader("X-UserId", UserPrefs.getInstance(getApplicationContext()).getUserId());
            }
        };


        // Installs no interceptor, so these requests carry no device or user headers; each
        // endpoint can be overridden through a system property.
        liveStatusAdapter = new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(System.getProperty("itl.endpoint.livestatus", "http://livestatus.railyatri.in/"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        itlpnrAdapter = new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(System.getProperty("itl.endpoint.pnr", "https://backend-one.example/"))
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        itlgoAdapter = new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(System.getProperty("itl.endpoint.go", "https://backend-two.example/"))
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();


        // The cache manager also gets 10 * 1024 * 1024 bytes.
        CacheManager.init(this, 10 * 1024 * 1024, "CacheKey");
        // Runs unconditionally, replacing any instance that getRemoteConfig may already have
        // created.
        initRemoteConfig();
    }

    /** A tree which logs important information for crash reporting. */
    private static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Drops verbose and debug messages so they are never sent.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            // A throwable is reported as a non-fatal exception; otherwise only the message text is
            // added to the crash log.
            if (t != null) {
                FirebaseCrash.report(t);
            } else {
                FirebaseCrash.log(message);
            }
        }
    }

}
