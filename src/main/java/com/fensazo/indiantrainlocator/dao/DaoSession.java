/*
 * Holds one DAO per entity table for a single session, all sharing the master's database. The
 * constructor copies each registered config from DaoMaster, gives the copy its own identity cache
 * of the requested type, builds the DAO on that copy, and registers the DAO under its entity
 * class. clear empties every one of those caches. The getters hand out the same DAO instances for
 * as long as the session lives.
 */
package com.fensazo.indiantrainlocator.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.fensazo.indiantrainlocator.entities.ITLFavTrain;
import com.fensazo.indiantrainlocator.entities.ITLPNR;
import com.fensazo.indiantrainlocator.entities.ITLPNRPassenger;
import com.fensazo.indiantrainlocator.entities.ITLStation;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;
import com.fensazo.indiantrainlocator.entities.ITLTrain;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries the identity cache that its DAO
     * reads and fills.
     */
    private final DaoConfig iTLStationDaoConfig;
    private final DaoConfig iTLTrainDaoConfig;
    private final DaoConfig iTLFavTrainDaoConfig;
    private final DaoConfig iTLPNRDaoConfig;
    private final DaoConfig iTLPNRPassengerDaoConfig;
    private final DaoConfig iTLStationAlarmDaoConfig;

    private final ITLStationDao iTLStationDao;
    private final ITLTrainDao iTLTrainDao;
    private final ITLFavTrainDao iTLFavTrainDao;
    private final ITLPNRDao iTLPNRDao;
    private final ITLPNRPassengerDao iTLPNRPassengerDao;
    private final ITLStationAlarmDao iTLStationAlarmDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the cache private to this session. Initializing
        // the master's shared config instead would let every session see and hold the others'
        // cached entities.
        iTLStationDaoConfig = daoConfigMap.get(ITLStationDao.class).clone();
        iTLStationDaoConfig.initIdentityScope(type);

        iTLTrainDaoConfig = daoConfigMap.get(ITLTrainDao.class).clone();
        iTLTrainDaoConfig.initIdentityScope(type);

        iTLFavTrainDaoConfig = daoConfigMap.get(ITLFavTrainDao.class).clone();
        iTLFavTrainDaoConfig.initIdentityScope(type);

        iTLPNRDaoConfig = daoConfigMap.get(ITLPNRDao.class).clone();
        iTLPNRDaoConfig.initIdentityScope(type);

        iTLPNRPassengerDaoConfig = daoConfigMap.get(ITLPNRPassengerDao.class).clone();
        iTLPNRPassengerDaoConfig.initIdentityScope(type);

        iTLStationAlarmDaoConfig = daoConfigMap.get(ITLStationAlarmDao.class).clone();
        iTLStationAlarmDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, and each one receives this session;
        // ITLPNRDao keeps it and hands it to the entities it attaches.
        iTLStationDao = new ITLStationDao(iTLStationDaoConfig, this);
        iTLTrainDao = new ITLTrainDao(iTLTrainDaoConfig, this);
        iTLFavTrainDao = new ITLFavTrainDao(iTLFavTrainDaoConfig, this);
        iTLPNRDao = new ITLPNRDao(iTLPNRDaoConfig, this);
        iTLPNRPassengerDao = new ITLPNRPassengerDao(iTLPNRPassengerDaoConfig, this);
        iTLStationAlarmDao = new ITLStationAlarmDao(iTLStationAlarmDaoConfig, this);

        // Maps each entity class to its DAO, so session-level methods that take only an entity,
        // such as insert or delete, reach the right table.
        registerDao(ITLStation.class, iTLStationDao);
        registerDao(ITLTrain.class, iTLTrainDao);
        registerDao(ITLFavTrain.class, iTLFavTrainDao);
        registerDao(ITLPNR.class, iTLPNRDao);
        registerDao(ITLPNRPassenger.class, iTLPNRPassengerDao);
        registerDao(ITLStationAlarm.class, iTLStationAlarmDao);
    }
    
    /**
     * Only the in-memory caches are emptied and no rows change. The next load of any key reads it
     * from the database again and returns a new object.
     */
    public void clear() {
        iTLStationDaoConfig.getIdentityScope().clear();
        iTLTrainDaoConfig.getIdentityScope().clear();
        iTLFavTrainDaoConfig.getIdentityScope().clear();
        iTLPNRDaoConfig.getIdentityScope().clear();
        iTLPNRPassengerDaoConfig.getIdentityScope().clear();
        iTLStationAlarmDaoConfig.getIdentityScope().clear();
    }

    public ITLStationDao getITLStationDao() {
        return iTLStationDao;
    }

    public ITLTrainDao getITLTrainDao() {
        return iTLTrainDao;
    }

    public ITLFavTrainDao getITLFavTrainDao() {
        return iTLFavTrainDao;
    }

    public ITLPNRDao getITLPNRDao() {
        return iTLPNRDao;
    }

    public ITLPNRPassengerDao getITLPNRPassengerDao() {
        return iTLPNRPassengerDao;
    }

    public ITLStationAlarmDao getITLStationAlarmDao() {
        return iTLStationAlarmDao;
    }

}
