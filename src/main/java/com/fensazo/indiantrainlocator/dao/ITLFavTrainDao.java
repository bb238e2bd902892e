/*
 * Maps ITLFavTrain objects to rows of the ITLFAV_TRAIN table for greenDAO. createTable and
 * dropTable manage the table, and bindValues turns an entity into insert or update parameters. The
 * two readEntity forms turn a cursor row back into an entity, and updateKeyAfterInsert copies the
 * new row id onto the entity. The CREATE statement, the bind indexes, the cursor offsets and
 * Properties all share one column order, so a column change must be made in all four at once.
 */
package com.fensazo.indiantrainlocator.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fensazo.indiantrainlocator.entities.ITLFavTrain;

/**
 * DAO for table "ITLFAV_TRAIN".
 */
public class ITLFavTrainDao extends AbstractDao<ITLFavTrain, Long> {

    public static final String TABLENAME = "ITLFAV_TRAIN";

    /**
     * Builds the DAO without a session; DaoSession always uses the two-argument form below.
     */
    public ITLFavTrainDao(DaoConfig config) {
        super(config);
    }

    public ITLFavTrainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS only skips the CREATE, so an existing table keeps its old columns. SQLite
        // treats NULLs in a UNIQUE column as distinct, so any number of favourites may have a null
        // TrainNumber. A plain insert that repeats a non-null one fails with a constraint error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TRAIN_NUMBER is UNIQUE, so insertOrReplace of an entity with a new id replaces the row
        // that holds the same value instead of adding a second one.
        db.execSQL("CREATE TABLE " + constraint + "\"ITLFAV_TRAIN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRAIN_NAME\" TEXT," + // 1: TrainName
                "\"TRAIN_NUMBER\" TEXT UNIQUE ," + // 2: TrainNumber
                "\"EXTENDED_TRAIN_NAME\" TEXT," + // 3: ExtendedTrainName
                "\"STATIONS\" TEXT," + // 4: Stations
                "\"SOURCE_DESTINATION\" TEXT," + // 5: SourceDestination
                "\"RUN_DAYS\" TEXT," + // 6: RunDays
                "\"SEARCH_DATE\" INTEGER);"); // 7: SearchDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITLFAV_TRAIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ITLFavTrain entity) {
        // The statement is reused for each entity. Clearing it first makes every field skipped
        // below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound and so is NULL, which lets SQLite assign the next AUTOINCREMENT
        // row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String TrainName = entity.getTrainName();
        if (TrainName != null) {
            // Bind indexes are one-based and equal each Property ordinal plus one; for example,
            // TrainName has ordinal 1 and binds at 2.
            stmt.bindString(2, TrainName);
        }
 
        String TrainNumber = entity.getTrainNumber();
        if (TrainNumber != null) {
            stmt.bindString(3, TrainNumber);
        }
 
        String ExtendedTrainName = entity.getExtendedTrainName();
        if (ExtendedTrainName != null) {
            stmt.bindString(4, ExtendedTrainName);
        }
 
        String Stations = entity.getStations();
        if (Stations != null) {
            stmt.bindString(5, Stations);
        }
 
        String SourceDestination = entity.getSourceDestination();
        if (SourceDestination != null) {
            stmt.bindString(6, SourceDestination);
        }
 
        String RunDays = entity.getRunDays();
        if (RunDays != null) {
            stmt.bindString(7, RunDays);
        }
 
        Long SearchDate = entity.getSearchDate();
        if (SearchDate != null) {
            // SearchDate is stored as a plain INTEGER, and whatever number the entity holds goes
            // in unchanged.
            stmt.bindLong(8, SearchDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ITLFavTrain entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that rows of this type may be updated by key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ITLFavTrain readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: zero for a plain query,
        // larger when other columns come first. Column n is read at offset + n, and each column is
        // checked with isNull because getLong and getString cannot yield a null Long.
        ITLFavTrain entity = new ITLFavTrain(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TrainName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TrainNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ExtendedTrainName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Stations
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SourceDestination
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // RunDays
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // SearchDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ITLFavTrain entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor form, so
        // the caller's reference stays valid after a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrainName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrainNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtendedTrainName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStations(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSourceDestination(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRunDays(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSearchDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ITLFavTrain entity, long rowId) {
        // Copies the row id that SQLite assigned back onto the entity. After insert, getKey then
        // returns it and the identity cache can store the entity under it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, so the base class can check its identity cache before reading
        // the rest of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Properties of entity ITLFavTrain, with their column names. */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. QueryBuilder conditions are built from these, for example
         * Properties.TrainNumber.eq(number).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrainName = new Property(1, String.class, "TrainName", false, "TRAIN_NAME");
        public final static Property TrainNumber = new Property(2, String.class, "TrainNumber", false, "TRAIN_NUMBER");
        public final static Property ExtendedTrainName = new Property(3, String.class, "ExtendedTrainName", false, "EXTENDED_TRAIN_NAME");
        public final static Property Stations = new Property(4, String.class, "Stations", false, "STATIONS");
        public final static Property SourceDestination = new Property(5, String.class, "SourceDestination", false, "SOURCE_DESTINATION");
        public final static Property RunDays = new Property(6, String.class, "RunDays", false, "RUN_DAYS");
        public final static Property SearchDate = new Property(7, Long.class, "SearchDate", false, "SEARCH_DATE");
    }

}
