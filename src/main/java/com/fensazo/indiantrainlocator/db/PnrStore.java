/*
 * Keeps saved PNRs and their passengers in two greenDAO tables linked by PNR number. saveTrainPnr
 * converts a server TrainPNR into an ITLPNR row and rewrites that PNR's passenger rows, so saving
 * again replaces passengers rather than adding them.
 */
package com.fensazo.indiantrainlocator.db;

import com.fensazo.indiantrainlocator.dao.ITLPNRDao;
import com.fensazo.indiantrainlocator.dao.ITLPNRPassengerDao;
import com.fensazo.indiantrainlocator.entities.ITLPNR;
import com.fensazo.indiantrainlocator.entities.ITLPNRPassenger;
import com.fensazo.indiantrainlocator.entities.PNRPassenger;
import com.fensazo.indiantrainlocator.entities.TrainPNR;

import java.util.List;

public class PnrStore extends BaseDao {

    private static PnrStore instance;

    private ITLPNRDao pnrDao;

    private ITLPNRPassengerDao passengerDao;

    private PnrStore() {
        pnrDao = DatabaseHolder.getInstance().getSession().getITLPNRDao();
        passengerDao = DatabaseHolder.getInstance().getSession().getITLPNRPassengerDao();
    }

    public static synchronized PnrStore getInstance() {
        if (null == instance) {
            instance = new PnrStore();
        }
        return instance;
    }

    /**
     * Returns null when no row has this number and throws when more than one does.
     */
    public ITLPNR findPnr(String PNRNumber) {
        return pnrDao.queryBuilder().where(ITLPNRDao.Properties.PNRNumber.eq(PNRNumber)).unique();
    }

    public void savePnr(ITLPNR pnr) {
        pnrDao.insertOrReplace(pnr);
    }

    public void savePassenger(ITLPNRPassenger passenger) {
        passengerDao.insertOrReplace(passenger);
    }

    public void saveTrainPnr(TrainPNR pnr) {
        ITLPNR itlpnr = TrainPNR.from(pnr);
        pnrDao.insertOrReplace(itlpnr);
        // Replace the stored passengers of this PNR with the current ones
        List<ITLPNRPassenger> oldPassengers = passengerDao.queryBuilder().where(ITLPNRPassengerDao.Properties.PNRNumber.eq(pnr.getPNRNumber()))
                                                               .list();
        // deleteInTx removes all the old rows in one transaction, and an empty list deletes
        // nothing.
        passengerDao.deleteInTx(oldPassengers);
        for (PNRPassenger passenger : pnr.getPassengers()) {
            // A null id lets the database number each passenger row.
            ITLPNRPassenger itlPassenger = new ITLPNRPassenger(null, pnr.getPNRNumber(), passenger.getSeatNumber(), passenger.getStatus());
            // Each new passenger is a separate insert, outside the delete transaction.
            savePassenger(itlPassenger);
        }
    }

    /**
     * Most recent travel date first.
     */
    public List<ITLPNR> getAllPnrs() {
        return pnrDao.queryBuilder()
                     .orderDesc(ITLPNRDao.Properties.TravelDate)
                     .list();
    }

}
