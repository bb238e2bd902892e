/*
 * Saves stations as ITLStation rows and lists them with the most recent SearchDate first.
 */
package com.fensazo.indiantrainlocator.db;

import com.fensazo.indiantrainlocator.dao.ITLStationDao;
import com.fensazo.indiantrainlocator.entities.ITLStation;
import com.fensazo.indiantrainlocator.entities.StationCompact;

import java.util.List;

public class StationStore extends BaseDao {
    private static StationStore instance;

    private ITLStationDao stationDao;

    private StationStore() {
        stationDao = DatabaseHolder.getInstance().getSession().getITLStationDao();
    }

    public static synchronized StationStore getInstance() {
        if (null == instance) {
            instance = new StationStore();
        }
        return instance;
    }

    /**
     * StationCompact.to converts the compact form, and insertOrReplace overwrites any row with the
     * same key.
     */
    public void saveStation(StationCompact compact) {
        ITLStation station = StationCompact.to(compact);
        stationDao.insertOrReplace(station);
    }

    public List<ITLStation> getAllStations() {
        return stationDao.queryBuilder().orderDesc(ITLStationDao.Properties.SearchDate).list();
    }

}
