/*
 * Reads and writes station alarms through the ITLStationAlarmDao taken from the shared
 * DatabaseHolder session, matching rows by station code. Active means whatever
 * ITLStationAlarm.isActive reports. getActiveAlarms, hasActiveAlarm and deleteInactiveAlarms load
 * every alarm and test that flag in memory rather than in the query.
 */
package com.fensazo.indiantrainlocator.db;

import com.fensazo.indiantrainlocator.dao.ITLStationAlarmDao;
import com.fensazo.indiantrainlocator.entities.ITLStationAlarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmStore extends BaseDao {

    private ITLStationAlarmDao alarmDao;

    private static AlarmStore instance;

    private AlarmStore() {
        // Building the store on the first getInstance also opens the database through
        // DatabaseHolder if it is not yet open.
        alarmDao = DatabaseHolder.getInstance().getSession().getITLStationAlarmDao();
    }

    public static synchronized AlarmStore getInstance() {
        if (null == instance) {
            instance = new AlarmStore();
        }
        return instance;
    }

    public ITLStationAlarm findAlarm(String stationCode) {
        // greenDAO's unique returns null when no alarm has this code and throws when more than one
        // does.
        return alarmDao.queryBuilder().where(ITLStationAlarmDao.Properties.StationCode.eq(stationCode)).unique();
    }

    public void saveAlarm(ITLStationAlarm alarm) {
        alarmDao.insertOrReplace(alarm);
    }

    public List<ITLStationAlarm> getAllAlarms() {
        return alarmDao.queryBuilder().list();
    }

    /**
     * Rows are deleted one at a time, each as its own write.
     */
    public void deleteAlarmsByStation(String stationCode) {
        List<ITLStationAlarm> alarms = alarmDao.queryBuilder().where(ITLStationAlarmDao.Properties.StationCode.eq(stationCode)).list();
        if (null != alarms) {
            for (ITLStationAlarm alarm : alarms) {
                alarmDao.delete(alarm);
            }

        }
    }

    public List<ITLStationAlarm> getActiveAlarms() {
        List<ITLStationAlarm> activeAlarms = new ArrayList<>();
        List<ITLStationAlarm> allAlarms = getAllAlarms();
        for (ITLStationAlarm alarm : allAlarms) {
            if (alarm.isActive()) {
                activeAlarms.add(alarm);
            }
        }
        return activeAlarms;
    }

    /**
     * Matching alarms are kept but switched off, each saved back with insertOrReplace.
     */
    public void disableAlarmsByStation(String stationCode) {
        List<ITLStationAlarm> alarms = alarmDao.queryBuilder().where(ITLStationAlarmDao.Properties.StationCode.eq(stationCode)).list();
        if (null != alarms) {
            for (ITLStationAlarm alarm : alarms) {
                alarm.setEnabled(false);
                alarmDao.insertOrReplace(alarm);
            }
        }
    }

    /**
     * Stops at the first active alarm.
     */
    public boolean hasActiveAlarm() {
        List<ITLStationAlarm> allAlarms = getAllAlarms();
        if (null != allAlarms) {
            for (ITLStationAlarm alarm : allAlarms) {
                if (alarm.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void deleteInactiveAlarms() {
        List<ITLStationAlarm> allAlarms = getAllAlarms();
        if (null != allAlarms) {
            for (ITLStationAlarm alarm : allAlarms) {
                if (!alarm.isActive()) {
                    alarmDao.delete(alarm);
                }
            }
        }
    }

}
