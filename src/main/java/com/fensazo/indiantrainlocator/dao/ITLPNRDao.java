/*
 * Stores ITLPNR bookings in the ITLPNR table, at most one row per non-null PNRNumber. Its
 * twenty-four columns cover the train, the travel date and four stations (from, to, boarding and
 * alighting), plus seat class and a chart flag. Each station has a code, time text, name and
 * numeric timestamp. Unlike ITLFavTrainDao, it keeps its DaoSession and hands it to every entity
 * it attaches. Writes go through bindValues, reads through the two readEntity forms, and the new
 * row id comes back through updateKeyAfterInsert; all of these, the CREATE statement and
 * Properties must list the columns in the same order.
 */
package com.fensazo.indiantrainlocator.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fensazo.indiantrainlocator.entities.ITLPNR;

/**
 * DAO for table "ITLPNR".
 */
public class ITLPNRDao extends AbstractDao<ITLPNR, Long> {

    public static final String TABLENAME = "ITLPNR";

    /**
     * Set only by the two-argument constructor. With the single-argument one it stays null, and
     * attached entities then receive null.
     */
    private DaoSession daoSession;

    public ITLPNRDao(DaoConfig config) {
        super(config);
    }

    public ITLPNRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Several rows may share a null PNRNUMBER, because NULLs never conflict under UNIQUE. A
        // plain insert of a PNR number that is already stored fails with a constraint error, so
        // saving a known PNR again needs either its id or insertOrReplace.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PNRNUMBER is UNIQUE, so insertOrReplace of an entity with a new id replaces the row
        // that holds the same value instead of adding a second one.
        db.execSQL("CREATE TABLE " + constraint + "\"ITLPNR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PNRNUMBER\" TEXT UNIQUE ," + // 1: PNRNumber
                "\"TRAIN_NUMBER\" TEXT," + // 2: TrainNumber
                "\"TRAIN_NAME\" TEXT," + // 3: TrainName
                "\"TRAVEL_DATE\" TEXT," + // 4: TravelDate
                "\"TRAVEL_TIME_STAMP\" INTEGER," + // 5: TravelTimeStamp
                "\"FROM_STATION_CODE\" TEXT," + // 6: FromStationCode
                "\"FROM_STATION_TIME\" TEXT," + // 7: FromStationTime
                "\"FROM_STATION_NAME\" TEXT," + // 8: FromStationName
                "\"FROM_STATION_TIMESTAMP\" INTEGER," + // 9: FromStationTimestamp
                "\"TO_STATION_CODE\" TEXT," + // 10: ToStationCode
                "\"TO_STATION_TIME\" TEXT," + // 11: ToStationTime
                "\"TO_STATION_NAME\" TEXT," + // 12: ToStationName
                "\"TO_STATION_TIMESTAMP\" INTEGER," + // 13: ToStationTimestamp
                "\"ALIGHT_STATION_CODE\" TEXT," + // 14: AlightStationCode
                "\"ALIGHT_STATION_TIME\" TEXT," + // 15: AlightStationTime
                "\"ALIGHT_STATION_NAME\" TEXT," + // 16: AlightStationName
                "\"ALIGHT_STATION_TIMESTAMP\" INTEGER," + // 17: AlightStationTimestamp
                "\"BOARD_STATION_CODE\" TEXT," + // 18: BoardStationCode
                "\"BOARD_STATION_TIME\" TEXT," + // 19: BoardStationTime
                "\"BOARD_STATION_NAME\" TEXT," + // 20: BoardStationName
                "\"BOARD_STATION_TIMESTAMP\" INTEGER," + // 21: BoardStationTimestamp
                "\"SEAT_CLASS\" TEXT," + // 22: SeatClass
                "\"CHART_PREPARED\" INTEGER);"); // 23: ChartPrepared
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITLPNR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ITLPNR entity) {
        // The compiled statement is reused across entities, so any field that is null and skipped
        // below would otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // Left unbound when null, so SQLite picks the next AUTOINCREMENT id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PNRNumber = entity.getPNRNumber();
        if (PNRNumber != null) {
            stmt.bindString(2, PNRNumber);
        }
 
        String TrainNumber = entity.getTrainNumber();
        if (TrainNumber != null) {
            stmt.bindString(3, TrainNumber);
        }
 
        String TrainName = entity.getTrainName();
        if (TrainName != null) {
            stmt.bindString(4, TrainName);
        }
 
        // TravelDate goes in as the text given. The numeric TravelTimeStamp is bound separately,
        // and nothing here keeps the two in agreement.
        String TravelDate = entity.getTravelDate();
        if (TravelDate != null) {
            stmt.bindString(5, TravelDate);
        }
 
        Long TravelTimeStamp = entity.getTravelTimeStamp();
        if (TravelTimeStamp != null) {
            stmt.bindLong(6, TravelTimeStamp);
        }
 
        // The four station groups bind in blocks of code, time, name and timestamp: From at 7 to
        // 10, To at 11 to 14, Alight at 15 to 18 and Board at 19 to 22.
        String FromStationCode = entity.getFromStationCode();
        if (FromStationCode != null) {
            stmt.bindString(7, FromStationCode);
        }
 
        String FromStationTime = entity.getFromStationTime();
        if (FromStationTime != null) {
            stmt.bindString(8, FromStationTime);
        }
 
        String FromStationName = entity.getFromStationName();
        if (FromStationName != null) {
            stmt.bindString(9, FromStationName);
        }
 
        // Each station timestamp is a Long stored as INTEGER beside the station's time text; both
        // are written exactly as the entity holds them.
        Long FromStationTimestamp = entity.getFromStationTimestamp();
        if (FromStationTimestamp != null) {
            stmt.bindLong(10, FromStationTimestamp);
        }
 
        String ToStationCode = entity.getToStationCode();
        if (ToStationCode != null) {
            stmt.bindString(11, ToStationCode);
        }
 
        String ToStationTime = entity.getToStationTime();
        if (ToStationTime != null) {
            stmt.bindString(12, ToStationTime);
        }
 
        String ToStationName = entity.getToStationName();
        if (ToStationName != null) {
            stmt.bindString(13, ToStationName);
        }
 
        Long ToStationTimestamp = entity.getToStationTimestamp();
        if (ToStationTimestamp != null) {
            stmt.bindLong(14, ToStationTimestamp);
        }
 
        String AlightStationCode = entity.getAlightStationCode();
        if (AlightStationCode != null) {
            stmt.bindString(15, AlightStationCode);
        }
 
        String AlightStationTime = entity.getAlightStationTime();
        if (AlightStationTime != null) {
            stmt.bindString(16, AlightStationTime);
        }
 
        String AlightStationName = entity.getAlightStationName();
        if (AlightStationName != null) {
            stmt.bindString(17, AlightStationName);
        }
 
        Long AlightStationTimestamp = entity.getAlightStationTimestamp();
        if (AlightStationTimestamp != null) {
            stmt.bindLong(18, AlightStationTimestamp);
        }
 
        String BoardStationCode = entity.getBoardStationCode();
        if (BoardStationCode != null) {
            stmt.bindString(19, BoardStationCode);
        }
 
        String BoardStationTime = entity.getBoardStationTime();
        if (BoardStationTime != null) {
            stmt.bindString(20, BoardStationTime);
        }
 
        String BoardStationName = entity.getBoardStationName();
        if (BoardStationName != null) {
            stmt.bindString(21, BoardStationName);
        }
 
        Long BoardStationTimestamp = entity.getBoardStationTimestamp();
        if (BoardStationTimestamp != null) {
            stmt.bindLong(22, BoardStationTimestamp);
        }
 
        // SeatClass has ordinal 22 and so binds at index 23, following the same rule of Property
        // ordinal plus one used for every index here.
        String SeatClass = entity.getSeatClass();
        if (SeatClass != null) {
            stmt.bindString(23, SeatClass);
        }
 
        // The Boolean is stored as 1 for true and 0 for false. A null leaves the column NULL, so
        // the column can hold three states.
        Boolean ChartPrepared = entity.getChartPrepared();
        if (ChartPrepared != null) {
            stmt.bindLong(24, ChartPrepared ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(ITLPNR entity) {
        // Runs the base attach for an entity this DAO loads or inserts, then gives the entity the
        // session kept in daoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ITLPNR entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that PNR rows may be updated by key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ITLPNR readEntity(Cursor cursor, int offset) {
        // Column n of this entity is read at offset + n, where offset is the cursor position at
        // which its columns start. Every column is checked with isNull first, because getLong and
        // getShort return primitives and cannot give null.
        ITLPNR entity = new ITLPNR(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PNRNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TrainNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // TrainName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // TravelDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // TravelTimeStamp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // FromStationCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // FromStationTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // FromStationName
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // FromStationTimestamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ToStationCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ToStationTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ToStationName
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // ToStationTimestamp
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // AlightStationCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // AlightStationTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // AlightStationName
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // AlightStationTimestamp
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // BoardStationCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // BoardStationTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // BoardStationName
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // BoardStationTimestamp
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // SeatClass
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0 // ChartPrepared
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ITLPNR entity, int offset) {
        // Refills an existing entity in the same column order as the constructor form, so a
        // refreshed object keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPNRNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrainNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTrainName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTravelDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTravelTimeStamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFromStationCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromStationTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFromStationName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromStationTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setToStationCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToStationTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setToStationName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setToStationTimestamp(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setAlightStationCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAlightStationTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAlightStationName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAlightStationTimestamp(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setBoardStationCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBoardStationTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBoardStationName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBoardStationTimestamp(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setSeatClass(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Any nonzero value reads as true, so a stored 1 or 2 both give true and 0 gives false;
        // NULL stays null.
        entity.setChartPrepared(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ITLPNR entity, long rowId) {
        // Writes the SQLite row id into the entity, so getKey and the identity cache see the new
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id column, which lets the base class find an already cached entity for
        // the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Properties of entity ITLPNR, with their column names. */
    public static class Properties {
        /**
         * Each ordinal is the cursor position relative to offset and one less than the bind index.
         * These Properties are what QueryBuilder conditions on PNR rows use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PNRNumber = new Property(1, String.class, "PNRNumber", false, "PNRNUMBER");
        public final static Property TrainNumber = new Property(2, String.class, "TrainNumber", false, "TRAIN_NUMBER");
        public final static Property TrainName = new Property(3, String.class, "TrainName", false, "TRAIN_NAME");
        public final static Property TravelDate = new Property(4, String.class, "TravelDate", false, "TRAVEL_DATE");
        public final static Property TravelTimeStamp = new Property(5, Long.class, "TravelTimeStamp", false, "TRAVEL_TIME_STAMP");
        public final static Property FromStationCode = new Property(6, String.class, "FromStationCode", false, "FROM_STATION_CODE");
        public final static Property FromStationTime = new Property(7, String.class, "FromStationTime", false, "FROM_STATION_TIME");
        public final static Property FromStationName = new Property(8, String.class, "FromStationName", false, "FROM_STATION_NAME");
        public final static Property FromStationTimestamp = new Property(9, Long.class, "FromStationTimestamp", false, "FROM_STATION_TIMESTAMP");
        public final static Property ToStationCode = new Property(10, String.class, "ToStationCode", false, "TO_STATION_CODE");
        public final static Property ToStationTime = new Property(11, String.class, "ToStationTime", false, "TO_STATION_TIME");
        public final static Property ToStationName = new Property(12, String.class, "ToStationName", false, "TO_STATION_NAME");
        public final static Property ToStationTimestamp = new Property(13, Long.class, "ToStationTimestamp", false, "TO_STATION_TIMESTAMP");
        public final static Property AlightStationCode = new Property(14, String.class, "AlightStationCode", false, "ALIGHT_STATION_CODE");
        public final static Property AlightStationTime = new Property(15, String.class, "AlightStationTime", false, "ALIGHT_STATION_TIME");
        public final static Property AlightStationName = new Property(16, String.class, "AlightStationName", false, "ALIGHT_STATION_NAME");
        public final static Property AlightStationTimestamp = new Property(17, Long.class, "AlightStationTimestamp", false, "ALIGHT_STATION_TIMESTAMP");
        public final static Property BoardStationCode = new Property(18, String.class, "BoardStationCode", false, "BOARD_STATION_CODE");
        public final static Property BoardStationTime = new Property(19, String.class, "BoardStationTime", false, "BOARD_STATION_TIME");
        public final static Property BoardStationName = new Property(20, String.class, "BoardStationName", false, "BOARD_STATION_NAME");
        public final static Property BoardStationTimestamp = new Property(21, Long.class, "BoardStationTimestamp", false, "BOARD_STATION_TIMESTAMP");
        public final static Property SeatClass = new Property(22, String.class, "SeatClass", false, "SEAT_CLASS");
        /**
         * Declared Boolean although the column type is INTEGER; the 1 and 0 conversion happens in
         * bindValues and readEntity.
         */
        public final static Property ChartPrepared = new Property(23, Boolean.class, "ChartPrepared", false, "CHART_PREPARED");
    }

}
