package com.anupcowkur.reservoir;
// Stand-in for the Reservoir disk cache (com.anupcowkur:reservoir): Gson JSON files under cacheDir/Reservoir.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Reservoir {

    private static final Gson GSON = new Gson();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static File dir;
    private static long maxSize;

    private Reservoir() {
    }

    public static synchronized void init(Context context, long maxSizeBytes) throws IOException {
        File d = new File(context.getCacheDir(), "Reservoir");
        if (!d.isDirectory() && !d.mkdirs()) throw new IOException("Cannot create " + d);
        dir = d;
        maxSize = maxSizeBytes;
    }

    /** Writes on the calling thread; the oldest entries are dropped once the cache outgrows its size. */
    public static synchronized void put(String key, Object object) throws IOException {
        byte[] json = GSON.toJson(object).getBytes(StandardCharsets.UTF_8);
        if (json.length > maxSize) throw new IOException("Object is larger than the cache");
        Files.write(file(key).toPath(), json);
        File[] files = dir.listFiles();
        // Entries are ordered by last write, so reading one never keeps it; the real cache sits on
        // DiskLruCache, which evicts by least recent use, reads included.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; total > maxSize && i < files.length; i++) {
            if (!files[i].equals(file(key))) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    public static void putAsync(final String key, final Object object, final ReservoirPutCallback callback) {
        WORKER.execute(() -> {
            try {
                put(key, object);
                onMain(callback::onSuccess);
            } catch (Exception e) {
                onMain(() -> callback.onFailure(e));
            }
        });
    }

    /** A missing key, an unreadable file or JSON that does not fit the type reach onFailure. */
    public static <T> void getAsync(final String key, final Type type, final ReservoirGetCallback<T> callback) {
        WORKER.execute(() -> {
            try {
                String json;
                synchronized (Reservoir.class) {
                    File f = file(key);
                    if (!f.isFile()) throw new IOException("Key not found: " + key);
                    json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                }
                final T value = GSON.fromJson(json, type);
                onMain(() -> callback.onSuccess(value));
            } catch (Exception e) {
                onMain(() -> callback.onFailure(e));
            }
        });
    }

    public static void deleteAsync(final String key, final ReservoirDeleteCallback callback) {
        WORKER.execute(() -> {
            try {
                synchronized (Reservoir.class) {
                    File f = file(key);
                    if (f.exists() && !f.delete()) throw new IOException("Cannot delete " + key);
                }
                onMain(callback::onSuccess);
            } catch (Exception e) {
                onMain(() -> callback.onFailure(e));
            }
        });
    }

    private static File file(String key) {
        if (dir == null) throw new IllegalStateException("Reservoir.init has not been called");
        dir.mkdirs();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%040x", new BigInteger(1, hash)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
