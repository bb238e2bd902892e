/*
 * Wraps the Reservoir disk cache with per-entry expiry. Each value is stored inside a CacheEntry
 * together with an absolute expiry time in epoch milliseconds, and every key is prefixed through
 * buildKey. init must run first, because it initialises Reservoir and sets the shared prefix that
 * every read, write and delete uses. Callers of get pass the Type of CacheEntry<T>, not of T. get
 * then unwraps the value and reports an expired entry as an error.
 */
package com.fensazo.indiantrainlocator.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirDeleteCallback;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.anupcowkur.reservoir.ReservoirPutCallback;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Getter;

public class CacheManager {

    private static CacheManager instance;

    private static String keyPrefix;

    /**
     * Only the first call builds the manager, so later calls with other arguments return the
     * existing instance and change nothing.
     */
    public static synchronized CacheManager init(Context context, long defaultTTL, String keyPrefix) {
        if (null == instance) {
            instance = new CacheManager(context, defaultTTL, keyPrefix);
        }
        return instance;
    }

    /**
     * Deletes asynchronously and ignores both outcomes, so a failed delete leaves the entry for
     * the next get to find expired again.
     */
    public static void remove(String key) {
        Reservoir.deleteAsync(buildKey(key), new ReservoirDeleteCallback() {

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Writes on the calling thread and swallows any exception, so a failed write is silent.
     */
    public static <T> void put(String key, T value, int ttlInSeconds) {
        try {
            Reservoir.put(buildKey(key), new CacheEntry<T>(value, computeExpiry(ttlInSeconds)));
        } catch (Exception e) {}
    }

    /**
     * The expiry is computed before the asynchronous write starts, so it counts from this call,
     * not from when the write lands.
     */
    public static <T> void putWithCallback(String key, T value, int ttlInSeconds, final CacheWriteCallback callback) {
        long expiry = computeExpiry(ttlInSeconds);
        Reservoir.putAsync(buildKey(key), new CacheEntry<T>(value, expiry), new ReservoirPutCallback() {
            @Override
            public void onSuccess() {
                callback.onWritten();
            }

            @Override
            public void onFailure(Exception e) {
                callback.onWriteError(e);
            }
        });

    }

    public static <T> void get(final String key, Type type, final CacheCallback<T> callback) {
        Reservoir.getAsync(buildKey(key), type, new ReservoirGetCallback<CacheEntry<T>>() {
            @Override
            public void onSuccess(CacheEntry<T> entry) {
                // An expired entry is dropped and reported as a miss
                if (entry.expiry < System.currentTimeMillis()) {
                    CacheManager.remove(key);
                    callback.onError(new Exception("Cache expired"));
                } else {
                    callback.onSuccess(entry.getValue());
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }

    private static long computeExpiry(int ttlInSeconds) {
        // A TTL of 0 stores expiry 0, which get's check treats as already past, so such an entry
        // is reported expired on its first read. Otherwise, a TTL of 120 at time T ms gives T +
        // 120000.
        if (0 == ttlInSeconds) {
            return 0;
        } else {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(new Date(System.currentTimeMillis()));
            calendar.add(Calendar.SECOND, ttlInSeconds);
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Example: prefix "itl" and key "PNR_123" give "itl_PNR_123", and an empty prefix gives
     * "_PNR_123".
     */
    private static String buildKey(String inputKey) {
        return String.format("%s_%s", keyPrefix, inputKey);
    }

    public interface CacheCallback<T> {
        void onSuccess(T value);

        void onError(Exception e);
    }

    public interface CacheWriteCallback {
        void onWritten();

        void onWriteError(Exception e);
    }

    private CacheManager(Context context, long defaultTTL, String keyPrefix) {
        // If Reservoir.init throws, the exception is swallowed before the prefix is assigned, so
        // keyPrefix keeps its earlier value.
        try {
            Reservoir.init(context, defaultTTL);
            CacheManager.keyPrefix = TextUtils.isEmpty(keyPrefix) ? "" : keyPrefix;
        } catch (Exception e) {}
    }

    /**
     * expiry is epoch milliseconds, compared against the current time by get.
     */
    @AllArgsConstructor
    public static class CacheEntry<T> {
        @Getter
        T value;

        long expiry;
    }
}
