/*
 * Describes one station on a train's route as read from JSON by Gson: timetable times in minutes,
 * distance, coordinates, stop and food flags, and reply estimates. It also holds display state
 * (LastRun, Status, Show) that RunningTrain.mergeSchedule sets. The minute fields drive every
 * derived value. getArrivalTime and getDepartureTime turn them into 12-hour clock text, getStaDt
 * and getStdDt add them to a base day, and getArrivalDepartureDiff subtracts them. StatusType
 * gives each status a label and a number.
 */
package com.fensazo.indiantrainlocator.entities;

import com.google.gson.annotations.SerializedName;
import com.fensazo.indiantrainlocator.util.DateUtils;
import com.fensazo.indiantrainlocator.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Station {

    /**
     * Has no serialized name, so Gson matches it by field name; getArrivalTime overwrites it on
     * every call, so a value set here lasts only until then.
     */
    private String ArrivalTime;
    /**
     * Minutes counted from the base day used by getStaDt; values past 1440 fall on later days, and
     * getArrivalTime and getArrivalDepartureDiff read 0 as no time.
     */
    @SerializedName("sta_min")
    private int ArrivalTimeMin;
    @SerializedName("day")
    private int Day;
    private String DepartureTime;
    @SerializedName("std_min")
    private int DepartureTimeMin;
    @SerializedName("distance_from_source")
    private double DistanceFromSource;
    @SerializedName("eta")
    private String EstimatedArrivalTime;
    /**
     * Both delay fields start at -1, which remains unless the JSON or a setter supplies a value.
     */
    @SerializedName("arrival_delay")
    private int EstimatedArrivalDelay = -1;
    @SerializedName("etd")
    private String EstimatedDepartureTime;
    @SerializedName("departure_delay")
    private int EstimatedDepartureDelay = -1;
    @SerializedName("is_food_available")
    private boolean IsFoodAvailable;
    @SerializedName("lat")
    private double Latitude;
    @SerializedName("lng")
    private double Longitude;
    @SerializedName("station_code")
    private String StationCode;
    @SerializedName("station_name")
    private String StationName;
    @SerializedName("stop")
    private boolean Stop;
    /**
     * RunningTrain.mergeSchedule sets 1 on the current station and 2 on the next one; 0 otherwise.
     * These three display fields have no serialized names.
     */
    private int LastRun = 0;
    private StatusType Status = StatusType.DEFAULT;
    private boolean Show = false;

    /**
     * Turns 24-hour values into 12-hour text. 13 and 5 give "01:05 pm", 12 and 30 give "12:30 pm",
     * and hour 0 stays as is, so 0 and 15 give "00:15 am".
     */
    private String getTime(int hours, int mins) {

        /* hours is in 24hr format */

        String meridian = hours >= 12 ? "pm" : "am";
        hours = hours > 12 ? hours - 12 : hours;

        String arriveHours = String.format(Locale.getDefault(), "%02d", hours);
        String arriveMinutes = String.format(Locale.getDefault(), "%02d", mins);

        return arriveHours + ":" + arriveMinutes + " " + meridian;
    }

    /**
     * Returns the halt in minutes, e.g. arrival 600 and departure 605 give 5; returns 0 when
     * either time is 0 or below.
     */
    public int getArrivalDepartureDiff() {
        try {
            return (ArrivalTimeMin > 0 && DepartureTimeMin > 0) ?
                    DepartureTimeMin - ArrivalTimeMin : 0;
        } catch (Exception ignored) {

        }

        return 0;
    }

    /**
     * Wraps the minute count to one day before splitting: 1530 % 1440 = 90, so hours 1 and minutes
     * 30 give "01:30 am". A count of 0 gives "00:00" with no am/pm.
     */
    public String getArrivalTime() {
        if (ArrivalTimeMin == 0) {
            ArrivalTime = "00:00";
        } else {
            /* Normalized Hours and Minutes */
            int hours = (ArrivalTimeMin % (60 * 24)) / 60;
            int mins = (ArrivalTimeMin % (60 * 24)) % 60;

            ArrivalTime = getTime(hours, mins);
        }
        return ArrivalTime;
    }

    public int getArrivalTimeMin() {
        return ArrivalTimeMin;
    }

    public int getDay() {
        return Day;
    }

    /**
     * Same conversion as getArrivalTime, applied to DepartureTimeMin and cached in DepartureTime.
     */
    public String getDepartureTime() {

        if (DepartureTimeMin == 0) {
            DepartureTime = "00:00";
        } else {
            int hours = (DepartureTimeMin % (60*24)) / 60;
            int mins = (DepartureTimeMin % (60*24)) % 60;

            DepartureTime = getTime(hours, mins);
        }

        return DepartureTime;
    }

    public int getDepartureTimeMin() {
        return DepartureTimeMin;
    }

    public double getDistanceFromSource() {
        return DistanceFromSource;
    }

    public int getEstimatedArrivalDelay() {
        return EstimatedArrivalDelay;
    }

    public String getEstimatedArrivalTime() {
        return EstimatedArrivalTime;
    }

    public int getEstimatedDepartureDelay() {
        return EstimatedDepartureDelay;
    }

    public String getEstimatedDepartureTime() {
        return EstimatedDepartureTime;
    }

    public int getLastRun() {
        return LastRun;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean getShow() {
        return Show;
    }

    public Date getStaDt(Date date) {
        return getStaDt(date, 0);
    }

    /**
     * Adds the arrival minutes plus delayMinutes to DateUtils.startOfDay(date), and Calendar
     * carries the sum across days. So 1530 minutes with a delay of 10 land 1540 minutes (one day,
     * 1 h 40 min) after that base. Any exception yields the current time instead.
     */
    public Date getStaDt(Date date, int delayMinutes) {
        try {
            Calendar calendar = Calendar.getInstance();
            Date normalizedDate = DateUtils.startOfDay(date);
            calendar.setTime(normalizedDate);
            calendar.add(Calendar.MINUTE, ArrivalTimeMin + delayMinutes);
            return calendar.getTime();
        } catch (Exception ex) {
            return new Date();
        }
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getStationName() {
        return StationName;
    }

    public StatusType getStatus() {
        return Status;
    }

    /**
     * Departure counterpart of getStaDt without a delay; it also falls back to the current time on
     * any exception.
     */
    public Date getStdDt(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            Date normalizedDate = DateUtils.startOfDay(date);
            calendar.setTime(normalizedDate);
            calendar.add(Calendar.MINUTE, DepartureTimeMin);
            return calendar.getTime();
        } catch (Exception ex) {
            return new Date();
        }
    }

    public boolean isFoodAvailable() {
        return IsFoodAvailable;
    }

    public boolean isShow() {
        return Show;
    }

    public boolean isStop() {
        return Stop;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public void setArrivalTimeMin(int arrivalTimeMin) {
        ArrivalTimeMin = arrivalTimeMin;
    }

    public void setDay(int day) {
        Day = day;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public void setDepartureTimeMin(int departureTimeMin) {
        DepartureTimeMin = departureTimeMin;
    }

    public void setDistanceFromSource(double distanceFromSource) {
        DistanceFromSource = distanceFromSource;
    }

    public void setEstimatedArrivalDelay(int estimatedArrivalDelay) {
        EstimatedArrivalDelay = estimatedArrivalDelay;
    }

    public void setEstimatedArrivalTime(String estimatedArrivalTime) {
        EstimatedArrivalTime = estimatedArrivalTime;
    }

    public void setEstimatedDepartureDelay(int estimatedDepartureDelay) {
        EstimatedDepartureDelay = estimatedDepartureDelay;
    }

    public void setEstimatedDepartureTime(String estimatedDepartureTime) {
        EstimatedDepartureTime = estimatedDepartureTime;
    }

    public void setFoodAvailable(boolean foodAvailable) {
        IsFoodAvailable = foodAvailable;
    }

    public void setLastRun(int lastRun) {
        LastRun = lastRun;
    }

    /**
     * Resets to 0.0 first, so blank text leaves 0.0; text that Double.parseDouble rejects throws
     * NumberFormatException with 0.0 already stored.
     */
    public void setLatitude(String latitude) {
        Latitude = 0.0;
        if (!StringUtils.isBlank(latitude)) {
            Latitude = Double.parseDouble(latitude);
        }
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    /**
     * Same handling as the string latitude setter: 0.0 for blank text, an exception for
     * non-numeric text.
     */
    public void setLongitude(String longitude) {
        Longitude = 0.0;
        if (!StringUtils.isBlank(longitude)) {
            Longitude = Double.parseDouble(longitude);
        }
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public void setShow(boolean show) {
        Show = show;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public void setStatus(StatusType status) {
        Status = status;
    }

    public void setStop(boolean stop) {
        Stop = stop;
    }

    /**
     * Each status carries a display label, returned by toString, and a number, returned by
     * getValue; fromInt maps 0 to 3 back and returns null for any other value.
     */
    public enum StatusType {

        DEFAULT("Default", 0),
        SCHEDULED("Scheduled", 1),
        ARRIVED("Arrived", 2),
        DEPARTED("Departed", 3);

        private String stringValue;
        private int intValue;

        StatusType(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        public static StatusType fromInt(int value) {
            switch (value) {
                case 0:
                    return StatusType.DEFAULT;
                case 1:
                    return StatusType.SCHEDULED;
                case 2:
                    return StatusType.ARRIVED;
                case 3:
                    return StatusType.DEPARTED;
            }
            return null;
        }

        public int getValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

}
