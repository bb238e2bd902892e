/*
 * Keeps two tables through the shared DatabaseHolder session, ITLTrain records and ITLFavTrain
 * favourites, and lists each with the most recent SearchDate first.
 */
package com.fensazo.indiantrainlocator.db;

import com.fensazo.indiantrainlocator.dao.ITLFavTrainDao;
import com.fensazo.indiantrainlocator.dao.ITLTrainDao;
import com.fensazo.indiantrainlocator.entities.ITLFavTrain;
import com.fensazo.indiantrainlocator.entities.ITLTrain;
import com.fensazo.indiantrainlocator.entities.Train;

import java.util.List;

public class TrainStore extends BaseDao {
    private static TrainStore instance;

    private ITLFavTrainDao favTrainDao;

    private ITLTrainDao trainDao;

    private TrainStore() {
        trainDao = DatabaseHolder.getInstance().getSession().getITLTrainDao();
        favTrainDao = DatabaseHolder.getInstance().getSession().getITLFavTrainDao();
    }

    public static synchronized TrainStore getInstance() {
        if (null == instance) {
            instance = new TrainStore();
        }
        return instance;
    }

    public void saveFavTrain(ITLFavTrain favTrain) {
        favTrainDao.insertOrReplace(favTrain);
    }

    public void saveTrainRecord(ITLTrain train) {
        trainDao.insertOrReplace(train);
    }

    /**
     * Converts a Train with Train.toITLTrain before storing it, whereas saveTrainRecord takes a
     * row that is already converted.
     */
    public void saveTrain(Train train) {
        ITLTrain itlTrain = Train.toITLTrain(train);

        trainDao.insertOrReplace(itlTrain);
    }

    public void removeFavTrain(String trainNumber) {
        // Looks up the single favourite with this train number, and unique throws if more than one
        // matches.
        ITLFavTrain favTrain = favTrainDao.queryBuilder().where(ITLFavTrainDao.Properties.TrainNumber.eq(trainNumber)).unique();
        favTrainDao.delete(favTrain);
    }

    /**
     * Most recent SearchDate first, in the same order as getFavTrains.
     */
    public List<ITLTrain> getAllTrains() {
        return trainDao.queryBuilder().orderDesc(ITLTrainDao.Properties.SearchDate).list();
    }

    public List<ITLFavTrain> getFavTrains() {
        return favTrainDao.queryBuilder().orderDesc(ITLFavTrainDao.Properties.SearchDate).list();
    }

}
