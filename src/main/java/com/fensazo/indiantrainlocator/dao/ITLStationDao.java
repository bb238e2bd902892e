/*
 * Maps ITLStation entities to rows of the ITLSTATION SQLite table through greenDAO's AbstractDao
 * hooks. createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and readEntity and readKey turn a cursor row back into an entity or key. All of them
 * share one column order (id, name, code, latitude, longitude, search date), which the Properties
 * ordinals also use, so a column added or moved must change in each place together.
 */
package com.fensazo.indiantrainlocator.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fensazo.indiantrainlocator.entities.ITLStation;

/**
 * DAO for table "ITLSTATION".
 */
public class ITLStationDao extends AbstractDao<ITLStation, Long> {

    public static final String TABLENAME = "ITLSTATION";

    public ITLStationDao(DaoConfig config) {
        super(config);
    }

    public ITLStationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // STATION_CODE is UNIQUE, so a plain insert that repeats a stored code fails with a
        // constraint error, though several rows with a NULL code are allowed; _id is assigned by
        // SQLite when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ITLSTATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATION_NAME\" TEXT," + // 1: StationName
                "\"STATION_CODE\" TEXT UNIQUE ," + // 2: StationCode
                "\"LATITUDE\" TEXT," + // 3: Latitude
                "\"LONGITUDE\" TEXT," + // 4: Longitude
                "\"SEARCH_DATE\" INTEGER);"); // 5: SearchDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITLSTATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ITLStation entity) {
        // Clearing first makes each field skipped for being null bind as NULL, rather than keep a
        // value left from earlier use of the statement.
        stmt.clearBindings();
 
        // Bind indexes are column ordinal plus one, so id goes to 1 and SearchDate to 6; a null id
        // leaves _id for SQLite to assign.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String StationName = entity.getStationName();
        if (StationName != null) {
            stmt.bindString(2, StationName);
        }
 
        String StationCode = entity.getStationCode();
        if (StationCode != null) {
            stmt.bindString(3, StationCode);
        }
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(4, Latitude);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(5, Longitude);
        }
 
        Long SearchDate = entity.getSearchDate();
        if (SearchDate != null) {
            stmt.bindLong(6, SearchDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ITLStation entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ITLStation readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 StationCode comes from column
        // 5; each isNull check keeps SQL NULL as a Java null.
        ITLStation entity = new ITLStation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // StationName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // StationCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Latitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Longitude
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // SearchDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ITLStation entity, int offset) {
        // Same column layout as the constructor form, but it overwrites an existing instance,
        // setting fields back to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStationName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStationCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSearchDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ITLStation entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an entity inserted with a null id
        // can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Properties of entity ITLStation, with their column names. */
    public static class Properties {
        /**
         * The first argument is the ordinal the bind and read methods rely on, true marks the
         * primary key, and the last is the column name from createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StationName = new Property(1, String.class, "StationName", false, "STATION_NAME");
        public final static Property StationCode = new Property(2, String.class, "StationCode", false, "STATION_CODE");
        public final static Property Latitude = new Property(3, String.class, "Latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, String.class, "Longitude", false, "LONGITUDE");
        public final static Property SearchDate = new Property(5, Long.class, "SearchDate", false, "SEARCH_DATE");
    }

}
