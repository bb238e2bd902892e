/*
 * Holds one saved ticket booking: train, travel date, four stops (from, to, board, alight), seat
 * class and chart flag, persisted through greenDAO. Each stop keeps a code, a name, a display time
 * string and a separate Long timestamp, and the class never derives one from another.
 * __setDaoSession attaches the session that the passenger lookup and the delete, refresh and
 * update helpers all depend on, so it must run before any of them. The passenger list is queried
 * once, cached in a field, and reused until resetITLPNRPassengerList clears it. getSeatClassName
 * turns the stored class code into a readable label.
 */
package com.fensazo.indiantrainlocator.entities;

import de.greenrobot.dao.DaoException;

import com.fensazo.indiantrainlocator.dao.DaoSession;
import com.fensazo.indiantrainlocator.dao.ITLPNRDao;
import com.fensazo.indiantrainlocator.dao.ITLPNRPassengerDao;

import java.util.List;

/**
 * Stored PNR record. Passengers are linked by PNRNumber, not by id, and are loaded lazily through
 * the attached DaoSession. While no session is attached, the passenger list, delete, refresh and
 * update all throw DaoException.
 */
public class ITLPNR {

    /**
     * Row key. The passenger relation does not use it; it goes through PNRNumber instead.
     */
    private Long id;
    /**
     * Key for the passenger query. Changing it after the list was loaded leaves the cached list of
     * the old number in place until resetITLPNRPassengerList is called.
     */
    private String PNRNumber;
    private String TrainNumber;
    private String TrainName;
    private String TravelDate;
    /**
     * The timestamp fields are set only by callers; nothing here computes them from the matching
     * time strings.
     */
    private Long TravelTimeStamp;
    private String FromStationCode;
    private String FromStationTime;
    private String FromStationName;
    private Long FromStationTimestamp;
    private String ToStationCode;
    private String ToStationTime;
    private String ToStationName;
    private Long ToStationTimestamp;
    private String AlightStationCode;
    private String AlightStationTime;
    private String AlightStationName;
    private Long AlightStationTimestamp;
    private String BoardStationCode;
    private String BoardStationTime;
    private String BoardStationName;
    private Long BoardStationTimestamp;
    private String SeatClass;
    /**
     * Boxed, so it may be null; callers that unbox it must handle that case.
     */
    private Boolean ChartPrepared;

    /**
     * Cache for the passenger relation: null means not loaded yet. Only the getter fills it and
     * only the reset method clears it.
     */
    private List<ITLPNRPassenger> iTLPNRPassengerList;

    /**
     * transient keeps the session and DAO references out of Java serialization of the entity.
     */
    private transient DaoSession daoSession;
    private transient ITLPNRDao myDao;

    public ITLPNR() {
    }

    public ITLPNR(Long id) {
        this.id = id;
    }

    /**
     * Does not attach a session, so an entity built here stays detached until __setDaoSession is
     * called.
     */
    public ITLPNR(Long id, String PNRNumber, String TrainNumber, String TrainName, String TravelDate, Long TravelTimeStamp, String FromStationCode, String FromStationTime, String FromStationName, Long FromStationTimestamp, String ToStationCode,
            String ToStationTime, String ToStationName, Long ToStationTimestamp, String AlightStationCode, String AlightStationTime, String AlightStationName, Long AlightStationTimestamp, String BoardStationCode, String BoardStationTime, String BoardStationName, Long BoardStationTimestamp, String SeatClass, Boolean ChartPrepared) {
        this.id = id;
        this.PNRNumber = PNRNumber;
        this.TrainNumber = TrainNumber;
        this.TrainName = TrainName;
        this.TravelDate = TravelDate;
        this.TravelTimeStamp = TravelTimeStamp;
        this.FromStationCode = FromStationCode;
        this.FromStationTime = FromStationTime;
        this.FromStationName = FromStationName;
        this.FromStationTimestamp = FromStationTimestamp;
        this.ToStationCode = ToStationCode;
        this.ToStationTime = ToStationTime;
        this.ToStationName = ToStationName;
        this.ToStationTimestamp = ToStationTimestamp;
        this.AlightStationCode = AlightStationCode;
        this.AlightStationTime = AlightStationTime;
        this.AlightStationName = AlightStationName;
        this.AlightStationTimestamp = AlightStationTimestamp;
        this.BoardStationCode = BoardStationCode;
        this.BoardStationTime = BoardStationTime;
        this.BoardStationName = BoardStationName;
        this.BoardStationTimestamp = BoardStationTimestamp;
        this.SeatClass = SeatClass;
        this.ChartPrepared = ChartPrepared;
    }

    /**
     * Passing null detaches the entity and clears myDao as well. The cached passenger list is not
     * cleared, so a list loaded earlier can still be read after detaching.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getITLPNRDao() : null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ITLPNRPassenger> getITLPNRPassengerList() {
        if (iTLPNRPassengerList == null) {
            // Copied to a local so the null check and the later use see the same reference even if
            // the session is swapped concurrently.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ITLPNRPassengerDao targetDao = daoSession.getITLPNRPassengerDao();
            // The query runs outside the lock, so two threads may both query. The check inside the
            // synchronized block keeps whichever result was stored first, and the getter then
            // returns that stored field.
            List<ITLPNRPassenger> iTLPNRPassengerListNew = targetDao._queryITLPNR_ITLPNRPassengerList(PNRNumber);
            synchronized (this) {
                if (iTLPNRPassengerList == null) {
                    iTLPNRPassengerList = iTLPNRPassengerListNew;
                }
            }
        }
        return iTLPNRPassengerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetITLPNRPassengerList() {
        // Synchronized on the same monitor as the store in the getter, so a reset cannot
        // interleave with that check-and-set.
        iTLPNRPassengerList = null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPNRNumber() {
        return PNRNumber;
    }

    public void setPNRNumber(String PNRNumber) {
        this.PNRNumber = PNRNumber;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getTravelDate() {
        return TravelDate;
    }

    public void setTravelDate(String travelDate) {
        TravelDate = travelDate;
    }

    public Long getTravelTimeStamp() {
        return TravelTimeStamp;
    }

    public void setTravelTimeStamp(Long travelTimeStamp) { this.TravelTimeStamp = travelTimeStamp; }

    public String getFromStationCode() {
        return FromStationCode;
    }

    public void setFromStationCode(String FromStationCode) {
        this.FromStationCode = FromStationCode;
    }

    public String getFromStationName() {
        return FromStationName;
    }

    public void setFromStationName(String FromStationName) {
        this.FromStationName = FromStationName;
    }

    public String getFromStationTime() {
        return FromStationTime;
    }

    public void setFromStationTime(String fromStationTime) {
        this.FromStationTime = fromStationTime;
    }

    public Long getFromStationTimestamp() {
        return FromStationTimestamp;
    }

    public void setFromStationTimestamp(Long fromStationTimestamp) {
        this.FromStationTimestamp = fromStationTimestamp;
    }

    public String getToStationCode() {
        return ToStationCode;
    }

    public void setToStationCode(String ToStationCode) {
        this.ToStationCode = ToStationCode;
    }

    public String getToStationName() {
        return ToStationName;
    }

    public void setToStationName(String ToStationName) { this.ToStationName = ToStationName; }

    public String getToStationTime() { return ToStationTime; }

    public void setToStationTime(String toStationTime) {
        this.ToStationTime = toStationTime;
    }

    public Long getToStationTimestamp() {
        return ToStationTimestamp;
    }

    public void setToStationTimestamp(Long toStationTimestamp) {
        this.ToStationTimestamp = toStationTimestamp;
    }

    public String getAlightStationCode() { return AlightStationCode; }

    public void setAlightStationCode(String AlightStationCode) { this.AlightStationCode = AlightStationCode; }

    public String getAlightStationName() {
        return AlightStationName;
    }

    public void setAlightStationName(String AlightStationName) { this.AlightStationName = AlightStationName; }

    public String getAlightStationTime() { return AlightStationTime; }

    public void setAlightStationTime(String alightStationTime) {
        this.AlightStationTime = alightStationTime;
    }

    public Long getAlightStationTimestamp() {
        return AlightStationTimestamp;
    }

    public void setAlightStationTimestamp(Long alightStationTimestamp) {
        this.AlightStationTimestamp = alightStationTimestamp;
    }

    public String getBoardStationCode() { return BoardStationCode; }

    public void setBoardStationCode(String BoardStationCode) { this.BoardStationCode = BoardStationCode; }

    public String getBoardStationName() {
        return BoardStationName;
    }

    public void setBoardStationName(String BoardStationName) { this.BoardStationName = BoardStationName; }

    public String getBoardStationTime() { return BoardStationTime; }

    public void setBoardStationTime(String boardStationTime) {
        this.BoardStationTime = boardStationTime;
    }

    public String getSeatClass() {
        return SeatClass;
    }

    public void setSeatClass(String SeatClass) {
        this.SeatClass = SeatClass;
    }

    /**
     * Matching ignores case, and both "AC" and "1A" give "First Class AC". For example "sl"
     * returns "Sleeper Class". A null or unknown code returns an empty string, so the result is
     * never null.
     */
    public String getSeatClassName() {
        if(SeatClass == null) return "";
        return (SeatClass.equalsIgnoreCase("AC")) ? "First Class AC" :
                (SeatClass.equalsIgnoreCase("1A")) ? "First Class AC" :
                        (SeatClass.equalsIgnoreCase("2A")) ? "AC 2-tier Sleeper" :
                        (SeatClass.equalsIgnoreCase("FC")) ? "First Class" :
                                (SeatClass.equalsIgnoreCase("3A")) ? "AC 3 Tier" :
                                        (SeatClass.equalsIgnoreCase("3E")) ? "AC 3 Tier Economy" :
                                                (SeatClass.equalsIgnoreCase("CC")) ? "AC Chair Car" :
                                                        (SeatClass.equalsIgnoreCase("SL")) ? "Sleeper Class" :
                                                                (SeatClass.equalsIgnoreCase("2S")) ? "Second Sitting" : "";
    }

    public Long getBoardStationTimestamp() {
        return BoardStationTimestamp;
    }

    public void setBoardStationTimestamp(Long boardStationTimestamp) {
        this.BoardStationTimestamp = boardStationTimestamp;
    }

    public Boolean getChartPrepared() {
        return ChartPrepared;
    }

    public void setChartPrepared(Boolean ChartPrepared) {
        this.ChartPrepared = ChartPrepared;
    }

    /** Convenient call for {@link com.fensazo.indiantrainlocator.dao.ITLPNRDao#delete(Object)}. */
    public void delete() {
        // myDao is only set by __setDaoSession. Without it, this and refresh and update throw DaoException
        // before reaching the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link com.fensazo.indiantrainlocator.dao.ITLPNRDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link com.fensazo.indiantrainlocator.dao.ITLPNRDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
