/*
 * Opens the itldb SQLite database through greenDAO's DevOpenHelper and keeps one DaoSession, from
 * which each store takes its DAOs.
 */
package com.fensazo.indiantrainlocator.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fensazo.indiantrainlocator.App;
import com.fensazo.indiantrainlocator.dao.DaoMaster;
import com.fensazo.indiantrainlocator.dao.DaoSession;

public class DatabaseHolder {
    private SQLiteDatabase db;

    private DaoMaster master;

    private DaoSession session;

    private static DatabaseHolder instance;

    public DatabaseHolder() {
        // App.getInstance must already return the application, since the helper needs its context.
        Context context = App.getInstance().getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "itldb", null);
        // The database is opened for writing at construction, on the calling thread.
        db = helper.getWritableDatabase();
        master = new DaoMaster(db);
        session = master.newSession();
    }

    public static synchronized DatabaseHolder getInstance() {
        if (null == instance) {
            instance = new DatabaseHolder();
        }
        return instance;
    }

    public DaoSession getSession() {
        return this.session;
    }

}
