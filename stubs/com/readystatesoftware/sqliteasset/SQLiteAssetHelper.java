package com.readystatesoftware.sqliteasset;
// Stand-in for SQLiteAssetHelper (com.readystatesoftware.sqliteasset): copies assets/databases/<name> into place.

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SQLiteAssetHelper extends SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private int forcedUpgradeVersion;
    private boolean checked;

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
        this.version = version;
    }

    /** A stored database older than this version is replaced by a fresh copy of the asset. */
    public void setForcedUpgrade(int version) {
        forcedUpgradeVersion = version;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        copyIfNeeded();
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        copyIfNeeded();
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void copyIfNeeded() {
        if (checked) return;
        File target = context.getDatabasePath(name);
        if (target.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(target.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            int stored = db.getVersion();
            db.close();
            if (stored >= forcedUpgradeVersion) {
                checked = true;
                return;
            }
            SQLiteDatabase.deleteDatabase(target);
        }
        target.getParentFile().mkdirs();
        // Only the plain file is read; SQLiteAssetHelper also looks for a zipped or gzipped copy.
        try (InputStream in = context.getAssets().open("databases/" + name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new SQLiteException("Missing databases/" + name + " in assets", e);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(target.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.setVersion(version);
        db.close();
        checked = true;
    }
}
