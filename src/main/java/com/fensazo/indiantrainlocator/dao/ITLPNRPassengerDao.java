/*
 * Stores the passengers of a booking in ITLPNRPASSENGER, one row each with a seat number and
 * status, linked to a PNR by its PNR number text rather than by row id. Besides the usual bind and
 * read methods, it offers _queryITLPNR_ITLPNRPassengerList. That method builds one parameterised
 * query on first use, then runs a per-thread copy of it with the given PNR number to list the
 * booking's passengers.
 */
package com.fensazo.indiantrainlocator.dao;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fensazo.indiantrainlocator.entities.ITLPNRPassenger;

/**
 * DAO for table "ITLPNRPASSENGER".
 */
public class ITLPNRPassengerDao extends AbstractDao<ITLPNRPassenger, Long> {

    public static final String TABLENAME = "ITLPNRPASSENGER";

    /**
     * Built lazily on the first lookup and reused afterwards; it is created under this DAO's
     * monitor.
     */
    private Query<ITLPNRPassenger> iTLPNR_ITLPNRPassengerListQuery;

    public ITLPNRPassengerDao(DaoConfig config) {
        super(config);
    }

    public ITLPNRPassengerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PNRNUMBER has no UNIQUE constraint here, so many passenger rows can share one PNR
        // number.
        db.execSQL("CREATE TABLE " + constraint + "\"ITLPNRPASSENGER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PNRNUMBER\" TEXT," + // 1: PNRNumber
                "\"SEAT_NUMBER\" TEXT," + // 2: SeatNumber
                "\"STATUS\" TEXT);"); // 3: Status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITLPNRPASSENGER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ITLPNRPassenger entity) {
        // The statement is reused, so without clearing it a null seat number or status would keep
        // the previous passenger's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PNRNumber = entity.getPNRNumber();
        if (PNRNumber != null) {
            stmt.bindString(2, PNRNumber);
        }
 
        String SeatNumber = entity.getSeatNumber();
        if (SeatNumber != null) {
            stmt.bindString(3, SeatNumber);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(4, Status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ITLPNRPassenger entity) {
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
    public ITLPNRPassenger readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset; a NULL column gives a null field.
        ITLPNRPassenger entity = new ITLPNRPassenger(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PNRNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // SeatNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ITLPNRPassenger entity, int offset) {
        // Refills an existing passenger in place, in the same column order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPNRNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeatNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ITLPNRPassenger entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Internal query to resolve the "iTLPNRPassengerList" to-many relationship of ITLPNR. */
    public List<ITLPNRPassenger> _queryITLPNR_ITLPNRPassengerList(String PNRNumber) {
        // Synchronized so that two threads calling at once do not both build the query; building
        // it is the only step that touches shared state.
        synchronized (this) {
            if (iTLPNR_ITLPNRPassengerListQuery == null) {
                QueryBuilder<ITLPNRPassenger> queryBuilder = queryBuilder();
                // The condition is compiled once with parameter index 0, and setParameter below
                // supplies the actual PNR number on each call.
                queryBuilder.where(Properties.PNRNumber.eq(null));
                iTLPNR_ITLPNRPassengerListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query, so setting the parameter
        // here cannot change a query that another thread is running.
        Query<ITLPNRPassenger> query = iTLPNR_ITLPNRPassengerListQuery.forCurrentThread();
        query.setParameter(0, PNRNumber);
        // No ordering clause is added, so the list comes back in whatever order SQLite returns the
        // rows.
        return query.list();
    }

    /** Properties of entity ITLPNRPassenger, with their column names. */
    public static class Properties {
        /**
         * Ordinals match the cursor positions after offset and are one less than the bind indexes;
         * PNRNumber is the property the passenger-list query filters on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PNRNumber = new Property(1, String.class, "PNRNumber", false, "PNRNUMBER");
        public final static Property SeatNumber = new Property(2, String.class, "SeatNumber", false, "SEAT_NUMBER");
        public final static Property Status = new Property(3, String.class, "Status", false, "STATUS");
    }

}
