/*
 * Maps ITLStationAlarm entities to rows of the ITLSTATION_ALARM SQLite table through the hooks
 * that greenDAO's AbstractDao calls to write and read rows. Four places describe the same nine
 * columns and must agree: the SQL in createTable, the 1-based bind positions in bindValues, the
 * 0-based cursor offsets in both readEntity methods and the ordinals in Properties. Adding or
 * moving a column therefore means changing all four together. The key is the Long in column _id,
 * which SQLite assigns on insert and updateKeyAfterInsert copies back into the entity.
 */
package com.fensazo.indiantrainlocator.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;

/**
 * DAO for table "ITLSTATION_ALARM".
 */
public class ITLStationAlarmDao extends AbstractDao<ITLStationAlarm, Long> {

    /**
     * The SQL in createTable and dropTable spells the name out again, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "ITLSTATION_ALARM";

    public ITLStationAlarmDao(DaoConfig config) {
        super(config);
    }

    public ITLStationAlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing, instead of failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // STATION_CODE is UNIQUE, so insertOrReplace of an entity with a new id replaces the row
        // that holds the same value instead of adding a second one.
        db.execSQL("CREATE TABLE " + constraint + "\"ITLSTATION_ALARM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATION_NAME\" TEXT," + // 1: StationName
                "\"STATION_CODE\" TEXT UNIQUE ," + // 2: StationCode
                "\"LATITUDE\" REAL," + // 3: Latitude
                "\"LONGITUDE\" REAL," + // 4: Longitude
                "\"EXPIRY\" INTEGER," + // 5: Expiry
                "\"DISTANCE\" REAL," + // 6: Distance
                "\"CREATED_DATE\" INTEGER," + // 7: CreatedDate
                "\"ENABLED\" INTEGER);"); // 8: Enabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is missing does nothing, instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITLSTATION_ALARM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ITLStationAlarm entity) {
        // Resets every parameter to NULL before binding, because a null field below is skipped
        // rather than bound; without the reset, a reused statement would keep the previous
        // entity's value in that column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so on insert AUTOINCREMENT gives the row the next id.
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
 
        Double Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindDouble(4, Latitude);
        }
 
        Double Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindDouble(5, Longitude);
        }
 
        Long Expiry = entity.getExpiry();
        if (Expiry != null) {
            stmt.bindLong(6, Expiry);
        }
 
        Float Distance = entity.getDistance();
        if (Distance != null) {
            // The Float is widened to double for the REAL column, and readEntity narrows it back
            // with getFloat.
            stmt.bindDouble(7, Distance);
        }
 
        Long CreatedDate = entity.getCreatedDate();
        if (CreatedDate != null) {
            stmt.bindLong(8, CreatedDate);
        }
 
        Boolean Enabled = entity.getEnabled();
        if (Enabled != null) {
            // Stored as 1 or 0 in an INTEGER column; readEntity reads any non-zero value back as
            // true.
            stmt.bindLong(9, Enabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ITLStationAlarm entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows found by their key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ITLStationAlarm readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull, so SQL NULL becomes a Java null rather than the 0
        // or 0.0 that getLong or getDouble would return. The offset shifts all nine reads; with
        // offset 3, for example, Enabled is read from cursor column 11.
        ITLStationAlarm entity = new ITLStationAlarm(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // StationName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // StationCode
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // Latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // Longitude
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // Expiry
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // Distance
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // CreatedDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // Enabled
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ITLStationAlarm entity, int offset) {
        // Refreshes an existing entity in place from the same columns; a field whose column is
        // NULL is set to null, not left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStationName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStationCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setExpiry(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCreatedDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ITLStationAlarm entity, long rowId) {
        // rowId is the id SQLite just assigned; putting it into the entity lets later update and
        // delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, and gives null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Properties of entity ITLStationAlarm, with their column names. */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the cursor offsets above use, the boolean
         * marks the primary key, and the last string is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StationName = new Property(1, String.class, "StationName", false, "STATION_NAME");
        public final static Property StationCode = new Property(2, String.class, "StationCode", false, "STATION_CODE");
        public final static Property Latitude = new Property(3, Double.class, "Latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Double.class, "Longitude", false, "LONGITUDE");
        public final static Property Expiry = new Property(5, Long.class, "Expiry", false, "EXPIRY");
        public final static Property Distance = new Property(6, Float.class, "Distance", false, "DISTANCE");
        public final static Property CreatedDate = new Property(7, Long.class, "CreatedDate", false, "CREATED_DATE");
        public final static Property Enabled = new Property(8, Boolean.class, "Enabled", false, "ENABLED");
    }

}
